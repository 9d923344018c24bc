/*
 * Shows a scrollable grid of image assets bundled with the app and lets the user open, share or
 * set each one as the wallpaper. onCreate sizes square cells from the screen and hands them to
 * PhotoAdapter, whose view holders send taps to onItemClick and build a long-press menu whose item
 * id carries the photo position. Setting a wallpaper goes through a storage permission check:
 * pendingPosition holds the chosen photo across the permission dialog and across activity
 * recreation. setAsWallpaper then either streams the asset straight into WallpaperManager or
 * exports it to public storage, gives it a MediaStore Uri and offers it to other apps.
 * wallpaperPending links the direct path to WallpaperReceiver, which shows the success toast when
 * the system reports the change.
 */
package com.welnerio.Nail.Polish;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import android.os.Environment;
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

/**
 * Acts as the ItemClickListener handed to PhotoAdapter, so grid taps end up in onItemClick with
 * the tapped position.
 */
public class Gallery66200 extends AndromoActivity implements ItemClickListener {
    private final static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();
    /**
     * Static because the static nested PhotoViewHolder reads it when deciding whether to offer a
     * context menu and a share item.
     */
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * Fixed once per class load; the view holder reads it too, so low-end devices get no wallpaper
     * item at all.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isLowEndDevice();
    int themeId = -1;
    private int savedIndex = -1;
    /**
     * Photo chosen from the context menu, kept until the permission result arrives; it is also
     * written to the saved state bundle.
     */
    private int pendingPosition;
    /**
     * Set only just before a direct WallpaperManager write, so the receiver shows its toast for
     * that write and not for other wallpaper changes.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;

    /**
     * Stored in a field because the rationale dialog's listener runs later and needs the same code
     * that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;

   private Uri exportPhoto(int position, boolean isWallpaper) {
        String imageFileName = "image";
        String ext = ".jpg";
        Uri destUri = null;

        String photoPath = getPhotoPath(position);
        if(photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if(uri != null) {
                String assetFileName = uri.getLastPathSegment();
                // Keeps everything from the last dot onward, dot included; for an asset ending in
                // "pink.png" this gives ".png".
                ext = assetFileName.substring(assetFileName.lastIndexOf("."));
                // Wallpaper exports share the fixed base name "wallpaper", so repeated exports
                // become wallpaper.png, wallpaper1.png and so on.
                if(isWallpaper) {
                    imageFileName = "wallpaper";
                    if ((assetFileName != null) && (!"".equals(assetFileName))) {
                        ext = assetFileName.substring(assetFileName.lastIndexOf("."));
                    }
                } else if ((assetFileName != null) && (!"".equals(assetFileName))) {
                    imageFileName = assetFileName;
                }

                File f;

                // FROYO added getExternalStoragePublicDirectory; older releases get the same
                // Pictures path built by hand from the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nail Polish");
                }
                else {
                    f = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nail Polish");
                }

                if (!f.exists()) {
                    f.mkdirs();
                }

                String destPath = f.getAbsolutePath();

                if(destPath != null) {
                    destPath = buildUniqueFileUri(destPath, imageFileName, ext);
                }

                if(destPath != null) {
                    destUri = Uri.parse(destPath);
                }

                File newFile = null;
                if (destUri != null) {
                    newFile = new File(destUri.getPath());
                }

                if(newFile != null) {
                    try {
                        // openFd only works on assets stored uncompressed in the package; a
                        // compressed asset makes it throw an IOException, which lands in the catch
                        // below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAsset(afd, newFile);

                        // The scan makes the new file visible to media store queries, which
                        // setAsWallpaper runs right after this method returns.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the file stops a partial copy from staying in the gallery
                        // folder.
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return destUri;
    }

    private static String buildUniqueFileUri(String destPath, String imageFileName, String ext) {
        String uniqueFileName = imageFileName + ext;
        File file = new File(destPath, uniqueFileName);
        int i = 0;
        while (file.exists()) {
            ++i;
            uniqueFileName = imageFileName + i + ext;
            file = new File(destPath, uniqueFileName);
        }

        return "file://" + destPath + File.separator + uniqueFileName;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks and closes both streams in the finally
     * block. Any IOException is rethrown, so exportPhoto can delete the file and report the
     * failure.
     */
    private static void copyAsset(AssetFileDescriptor afd, File fileNewPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(fileNewPath));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the full-size file list by position and adds the asset folder prefix; an empty entry
     * gives "" to mean "no photo". The position must be a valid index into this array and must
     * line up with the adapter's thumbnail array.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery66200_photo_files);
        if(!"".equals(photoFiles[position]))
        {
            photoPath = "Gallery66200/gallery_495516_385992_66200/" + photoFiles[position];
        }

        return photoPath;
    }

    /**
     * Uses one of two paths. Before Gingerbread, unless a chooser is preferred, the asset is
     * streamed directly into WallpaperManager. Otherwise the photo is exported, gets a MediaStore
     * content Uri and is offered through an ACTION_ATTACH_DATA chooser, with fallbacks if no app
     * can take it.
     */
    private void setAsWallpaper(int position) {
        String photoPath;

        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
                photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows finds it set; lowered again on failure so no success toast
                        // appears.
                        wallpaperPending = true;
                        try (InputStream ims = getResources().getAssets().open(photoPath)) {
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(ims);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                if (wallpaperEnabled) {
                    photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // wallpaperEnabled is always true on this branch, so the export uses the
                        // "wallpaper" base name.
                        Uri wallpaperUri = exportPhoto(position, wallpaperEnabled);
                        Uri uri = null;

                        File file = new File(wallpaperUri.getPath());
                        if(file != null) {
                            String filePath = file.getAbsolutePath();
                            // Looks for a row whose DATA column equals the exported file's path;
                            // the media scan started in exportPhoto may already have created it.
                            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
                            if(cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                            } else if(file.exists()) {
                                ContentValues values = new ContentValues();

                                values.put(MediaStore.Images.Media.DATA, filePath);

                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            // Closed after both branches, whether or not a row was found.
                            if (cursor != null) {
                                cursor.close();
                            }

                            if (uri != null) {
                                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                                i.setDataAndType(uri, "image/*");
                                i.putExtra("mimeType", "image/*");
                                // These grants let the app picked in the chooser open the content
                                // Uri without its own storage access.
                                int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                                i.addFlags(flags);

                                i = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivityTitleForAnalytics();
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException err) {
                                    // The fallback order is the helper's wallpaper chooser first;
                                    // only when none exists is the asset written directly with
                                    // WallpaperManager.
                                    if (WallpaperHelper.hasWallpaperChooser()) {
                                        WallpaperHelper.openWallpaperChooser(this);
                                    } else {
                                        try {
                                            if (photoPath != "") {
                                                wallpaperPending = true;
                                                try (InputStream ims = getResources().getAssets().open(photoPath)) {
                                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                                    manager.setStream(ims);
                                                }
                                                getActivityTitleForAnalytics();
                                            }
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        } catch (NullPointerException e2) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts only while wallpaperPending is set, so only direct writes made by this activity
     * produce the toast; clearing the flag limits it to one toast per write.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Shows one square thumbnail per entry of the index file array and loads bitmaps through the
     * shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            /**
             * Every cell is cellSize pixels on each side. The context menu listener is attached
             * only when the menu would have at least one item.
             */
            public PhotoViewHolder(View view, int cellSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellSize, cellSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The raw adapter position is forwarded unchanged to the listener.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The photo position goes into the item id and the action into the group id (1
                // wallpaper, 3 share); onContextItemSelected decodes both.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;

        private ItemClickListener clickListener;

        private ImageCache thumbnailLoader = null;

        Resources resources;
        /**
         * Thumbnails come from a separate index array; the full-size images come from the array
         * read in getPhotoPath.
         */
        int photoFilesResId = R.array.Gallery66200_photo_index_files;
        String[] photoFiles;

        private int imageSize;

        public PhotoAdapter(Context context, int imageSize,  ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            thumbnailLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.imageSize = imageSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if((viewHolder != null) && (viewHolder.thumbnail != null)) {
                String filePath = "Gallery66200/gallery_495516_385992_66200/" + photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, filePath);
                // The tag holds the requested path while a load may still be pending; on a cache
                // hit the drawable is set at once and the tag is cleared.
                viewHolder.thumbnail.setTag(filePath);
                BitmapDrawable wrapDrawable = thumbnailLoader.load(filePath, loadTask);
                if(wrapDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(wrapDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoView, imageSize, clickListener);
        }
    }

    // Class-specific overrides
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery66200_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Whether the parent screen can be reached is decided by the shared helper using the
        // "material" style.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    // Activity override methods
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the photo position that PhotoViewHolder stored when it built the menu.
        int position = item.getItemId();

        if(position != RecyclerView.NO_POSITION) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1: // Wallpaper
                    if (wallpaperEnabled) {
                        // Code 2 is what onRequestPermissionsResult matches to resume with
                        // pendingPosition.
                        permissionRequestCode = 2;
                        pendingPosition = position;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, the explanation dialog is shown first; only
                            // its OK button sends the request, and Cancel does nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String explanation = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        switch (id) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery66200.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(Gallery66200.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper is set at once
                            // without a permission round trip.
                            setAsWallpaper(position);
                        }
                        return true;
                    } else {
                        return true;
                    }
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case 3: // Share
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                // Shares the asset in place through a content Uri built from its
                                // asset path, so nothing is copied to storage and no storage
                                // permission is asked for.
                                Uri uri = Uri.parse("content://com.welnerio.Nail.Polish.provider.FileAssetProvider/" + photoPath);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);

                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo whose permission request is still open survives recreation.
        if (savedInstanceState != null) {
            // Restores the photo whose permission request may still be open when the activity is
            // recreated.
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 marks that no theme id has been read yet.
        if(themeId == -1) {
            themeId = Preferences.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery66200_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();


            // The columns are the smallest count that keeps cells no wider than a third of the
            // shorter screen side. For a 1080×1920 screen: min(360, 640) = 360, 1080/360 = 3
            // exactly, so 3 columns of 360 px. For 1920×1080: 1920/360 = 5.33, which rounds up to
            // 6 columns of 320 px.
            int minDimension = Math.min(display.getWidth() / 3 , display.getHeight() / 3);
            columnCount = display.getWidth() / minDimension;
            // Integer division rounds down, so a remainder adds one more column to keep cells from
            // growing past minDimension.
            if(((double)display.getWidth() / minDimension) > columnCount) {
                columnCount++;
            }

            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: // List
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1: // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the side of each square cell.
            adapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing is added only in grid mode, where cells sit side by side.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Advertising
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // The ad is placed in the content ad container from the layout.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Advertising
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Tries the ad load again when the base activity signals a delayed load.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a permission result that arrives after recreation still knows which photo to
        // use.
        outState.putInt("pendingPosition", pendingPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate; an unregistered receiver would leak with the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request is interrupted, so the length check comes
                // before reading the first element.
                if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onItemClick(int position) {
        Class c = null;
        try {
            // The detail activity is looked up by name; if the class cannot be found, the tap is
            // ignored.
            c = Class.forName("com.welnerio.Nail.Polish.Gallery66200_Content");
            Intent i = new Intent(this, c);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped grid position under "index_position".
            i.putExtra("index_position", position);
            ActivityLauncher.launch(this, i);
        }
        catch(ClassNotFoundException cnfe) {
            return;
        }
    }

    @Override
    protected void setContentView() {
        // Sets photo_index_main as the layout, which must contain the recycler and contentAdLayout
        // views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }
}
