/*
 * Shows a grid of photos bundled as app assets, lets the user open one in a detail screen, and
 * offers share and set-as-wallpaper actions from a long-press menu. Taps travel from
 * PhotoViewHolder.onClick to onItemClick, which starts the content screen with the tapped index.
 * The context menu stores the action in each item's group id and the photo position in its item
 * id, and onContextItemSelected reads both back. The wallpaper action first secures storage write
 * permission, keeping the pending photo in selectedPosition so onRequestPermissionsResult, or a
 * recreated activity, can finish it. Only once the system wallpaper is written through
 * WallpaperManager does wallpaperPending tell the broadcast receiver to show its success toast.
 */
package com.welnerio.Nail.Polish;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery66196 extends AndromoActivity implements ItemClickListener {
    /**
     * Shared by every instance of this screen and used only by isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
    protected RecyclerView recyclerView=null;
    protected RecyclerView.LayoutManager layoutManager=null;
    /**
     * Both flags are static so the static nested PhotoViewHolder can read them when it decides
     * which menu entries to offer.
     */
    private static boolean shareEnabled = true;
    /**
     * Fixed once when the class loads; on a low-end device it is false, which hides the wallpaper
     * menu item and makes setAsWallpaper do nothing.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isLowEndDevice();
    PhotoGridAdapter adapter;
    /**
     * Set to 2 before a permission request; the rationale dialog's listener passes it on, and
     * onRequestPermissionsResult only acts on code 2.
     */
    int storageRequestCode;
    /**
     * Photo index waiting on the permission answer; it is written to the saved state so the answer
     * still finds the right photo after recreation.
     */
    private int selectedPosition;
    private int unusedPosition=-1;
    /**
     * -1 means the theme has not been read yet; onCreate then fills it from Preferences.
     */
    int themeId=-1;
    /**
     * True only between starting a WallpaperManager write and either its failure or the receiver's
     * success toast, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperPending=false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both values are computed in onCreate from the display size; zero until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
     */
    private int layoutType;

    {
        layoutType = 1;
    }


    private Uri copyPhotoToPictures(int position, boolean is_wallpaper) {
        String sourceUrl = getPhotoPath(position);
        File outputFile = null;
        Uri outputUri = null;
        if (sourceUrl != "") {
            Uri tmpUri = Uri.parse(sourceUrl);
            String fileName = "";
            String fileExtension = "";
            if (tmpUri != null) {
                fileName = tmpUri.getLastPathSegment();
                // The extension keeps its dot, so pink.jpg gives .jpg.
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (is_wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File dirFile=null;
                // Newer builds ask the platform for the public Pictures directory; older ones
                // build the same kind of path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirFile = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Nail Polish");
                } else {
                    dirFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nail Polish");
                }
                // If the folder cannot be created, opening the output stream in copyAsset throws
                // an IOException, which the catch below handles.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                String dirPath = dirFile.getAbsolutePath();
                if (dirPath != null)
                    dirPath = uniqueFileUrl(dirPath, fileName, fileExtension);
                if (dirPath != null) {
                    outputUri = Uri.parse(dirPath);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile == null) {
                    return outputUri;
                }
                try {
                    // AssetFileDescriptor access through openFd needs the asset stored
                    // uncompressed in the APK; otherwise it throws and the catch branch runs.
                    copyAsset(getResources().getAssets().openFd(sourceUrl), outputFile);
                    // The scan request lets the media store index the new file, which the
                    // MediaStore query in setAsWallpaper relies on to find an existing row.
                    sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        outputUri));
                    return outputUri;
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                    Toast.makeText(
                        this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return outputUri;
                }
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String rootPath, String fileName, String fileExtension) {
        File file = new File(rootPath, fileName + fileExtension);
        int i = 0;
        while (file.exists()) {
            i++;
            file = new File(rootPath, fileName + i + fileExtension);
        }
        return "file://" + rootPath + File.separator + file.getName();
    }

    /**
     * Streams the asset into the file in 8 KB chunks and closes both streams in the finally block.
     * Errors are printed and rethrown so the caller can delete the partial file and report the
     * failure.
     */
    private static void copyAsset(AssetFileDescriptor input, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(input.createInputStream());
            outputStream =
                new BufferedOutputStream(new FileOutputStream(outputFile));
            int n = 0;
            // read returns -1 at the end of the asset, and the last chunk may be shorter than the
            // buffer, so only n bytes are written each time.
            while ((n=inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null ) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to the asset path of its full-size photo, or to an empty string when that
     * entry is blank; the index must lie within the array. Full-size names come from photo_files
     * while the grid's thumbnails come from photo_index_files, and both are read by the same
     * position, so the two arrays must list the photos in the same order.
     */
    private String getPhotoPath(int photoIndex) {
        String photoFiles[] = getResources().getStringArray(R.array.Gallery66196_photo_files);
        String sourceUrl = "";
        if (!"".equals(photoFiles[photoIndex])) {
            sourceUrl = "Gallery66196/gallery_495516_385992_66196/" + photoFiles[photoIndex];
        }
        return sourceUrl;
    }

    /**
     * Does nothing unless wallpaper is enabled. On Gingerbread and later, or when WallpaperHelper
     * prefers a chooser, it saves a copy of the photo, gets a MediaStore content Uri for it and
     * offers it to Set as apps. If no app takes that intent, it opens the platform wallpaper
     * chooser when one exists, or else writes the asset straight to WallpaperManager. Older builds
     * always write it straight to WallpaperManager.
     */
    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            String sourceUrl = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
                if (wallpaperEnabled) {
                    sourceUrl = getPhotoPath(photoIndex);
                    if (sourceUrl != "") {
                        // wallpaperEnabled is true here, so the saved copy is named wallpaper.
                        Uri outputUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
                        Uri imageUri = null;
                        File file = new File(outputUri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks for an existing media row whose DATA column equals the saved
                        // file's path, so that a file the scanner has already indexed is reused
                        // rather than inserted a second time.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // For a row with id 42 this yields the external images content Uri
                            // followed by /42.
                            imageUri = Uri.withAppendedPath(baseUri, "" + id);
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            // When no row exists yet but the file is on disk, a new row pointing
                            // at the path is inserted and its Uri is used.
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (imageUri != null) {
                            Intent attachIntent;
                            Intent chooserIntent;
                            attachIntent =
                                new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(
                                imageUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // The grant flags let the app chosen by the user open the content Uri.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            chooserIntent =
                                Intent.createChooser(attachIntent, getString
                                    (R.string.set_as_chooser_title));
                            // Needed when the chooser is started outside an existing task; it also
                            // keeps the flag in place if the call moves to a non-activity context.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // Reached only when no activity handles the chooser intent.
                                if (WallpaperHelper.hasWallpaperChooser()) {
                                    WallpaperHelper.openWallpaperChooser(this);
                                } else {
                                    try {
                                        if (sourceUrl != "") {
                                            // Set before setStream so the WALLPAPER_CHANGED
                                            // broadcast that follows the write is matched to this
                                            // request and produces the toast.
                                            wallpaperPending = true;
                                            // try-with-resources closes the asset stream whether
                                            // or not setStream succeeds.
                                            try (InputStream inputStream =
                                                getResources().getAssets().open(sourceUrl)) {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                    } catch (IOException e) {
                                        // Cleared on failure so a later wallpaper change made
                                        // elsewhere shows no success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(
                                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older builds skip the copy and the chooser and write the asset directly.
                sourceUrl = getPhotoPath(photoIndex);
                if (sourceUrl != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream inputStream =
                            getResources().getAssets().open(sourceUrl)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(
                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> clazz = Class.forName("com.welnerio.Nail.Polish.Gallery66196_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery66196_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Class names of parent screens, read from a shared resource array.
     */
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        // Asks the shared navigation helper whether a parent screen can be reached for the
        // material style.
        return navHelper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group id chosen in onCreateContextMenu selects the action, 1 for wallpaper and 3 for
     * share, and the item id carries the photo's adapter position. Group 2 is never added here but
     * is still consumed. Any other group, or an unbound position, goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        int index = item.getItemId();
        // getAdapterPosition returns RecyclerView.NO_POSITION when the holder is not bound.
        if (index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both the field and the literal passed to requestPermissions below use 2,
                        // which is the only code onRequestPermissionsResult acts on.
                        storageRequestCode = 2;
                        selectedPosition = index;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // The rationale is shown when the user has refused the permission
                            // before without blocking further prompts. Only the positive button
                            // asks again; cancel just closes the dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =  new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery66196.this,
                                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    storageRequestCode);
                                                break;
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog dialog =
                                    new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create();
                                dialog.show();
                                return true;
                            } else {
                                ActivityCompat.requestPermissions(this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    2);
                                return true;
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set straight away.
                            setAsWallpaper(selectedPosition);
                            return true;
                        }
                    } else {
                        return true;
                    }
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        if (shareEnabled) {
                            // Launch intent to share image with other apps
                            String sourceUrl;
                            // The MIME type is always image/jpeg, whatever the file's extension.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            sourceUrl = getPhotoPath(index);
                            if (sourceUrl != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.welnerio.Nail.Polish.provider.FileAssetProvider/" + sourceUrl) );
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    // The menu event is reported as handled even when no share intent was built.
                    return true;
            }
            return super.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper receiver for the whole life of the activity, paired with
     * unregisterReceiver in onDestroy, then builds the photo grid and loads the content ad. If the
     * layout has no recycler view the grid setup is skipped, but the ad still loads.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo whose permission request is still open survives recreation.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (themeId == -1) {
            themeId = Preferences.getThemeId(this);
        }
        this.setToolbarTitle(R.string.Gallery66196_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            //calculate the optimal photo size
            int smallestDimen = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / smallestDimen;
            // The check against the exact quotient rounds up, so 5.33 becomes 6 columns;
            // thumbnails then shrink to 1920/6, which is 320, and never spill past the width.
            if (columnCount < (double) display.getWidth() / smallestDimen) {
                columnCount++;
            }
            // Uses the full display width; the grid spacing is not taken out of this size.
            thumbnailSize = display.getWidth() / columnCount;


            this.recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener, so taps reach onItemClick.
            adapter = new PhotoGridAdapter(this, thumbnailSize, this);
            if (layoutType == 1 ) {
                float spacing = 4.0f;
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }
            //set the adapter on the grid
            this.recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedPosition", selectedPosition);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only code 2 is handled; an empty result array, as from a cancelled request, does nothing.
     * Any other code goes to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, set wallpaper
                    setAsWallpaper(selectedPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * The photo_index_main layout supplies the recycler and contentAdLayout views that onCreate
     * looks up.
     */
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner, non-static class, so it reads and clears the activity's wallpaperPending; the
     * toast is shown at most once per wallpaper request.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() { }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                    Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one grid cell per entry in photo_index_files, each showing that entry's thumbnail
     * asset at the size computed by the activity.
     */
    public static final class PhotoGridAdapter
        extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        int resourceArrayId = R.array.Gallery66196_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String photoFiles[];
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoGridAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(resourceArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * The view is tagged with the URL it is waiting for. When the cache already holds the
         * drawable it is shown at once and the tag cleared; otherwise the image is left to the
         * ImageLoadTask built for this view.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            String url;
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Guards against a holder without a thumbnail view, which happens when the cell layout
            // has no view with the thumbnail id.
            if (photoHolder == null
                || photoHolder.thumbnail == null) {
                return;
            }
            url = "Gallery66196/gallery_495516_385992_66196/" + photoFiles[i];
            ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, url);
            photoHolder.thumbnail.setTag(url);
            BitmapDrawable drawable = imageCache.load(url, task);
            if (drawable != null) {
                photoHolder.thumbnail.setImageDrawable(drawable);
                photoHolder.thumbnail.setTag(null);
            }
        }

        /**
         * Inflates without attaching to the parent, since the RecyclerView adds the view itself.
         */
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, this.thumbnailSize, clickListener);
        }

        /**
         * Each cell takes taps and, when either action is enabled, long presses that open the
         * context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;
            ImageView thumbnail=null;
            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // No context menu listener is set when both actions are disabled, so a long press
                // shows no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The thumbnail is forced to a thumbnailSize square regardless of the cell
                    // layout's own size.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize);
                    thumbnail.setLayoutParams( layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION for a holder no longer
                    // bound, and that value is passed on unchanged.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item's group id encodes the action and its item id the photo position;
                // onContextItemSelected decodes both.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add( 3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
