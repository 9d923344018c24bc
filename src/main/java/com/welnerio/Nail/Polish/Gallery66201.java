/*
 * Shows a grid of photo thumbnails bundled as app assets and listed in a string-array resource,
 * and lets the user open one in a viewer activity, set it as wallpaper, or share it. onCreate
 * sizes square cells from the display and builds the grid and PhotoAdapter, whose ThumbnailHolder
 * sends taps to onItemClick and long-press menu picks to onContextItemSelected. In a context menu
 * item, the group id picks the action and the item id carries the adapter position. Setting a
 * wallpaper first needs write-storage permission, and selectedPosition keeps the chosen photo
 * across the permission request and activity recreation until setAsWallpaper runs. A receiver for
 * wallpaper-change broadcasts shows a success toast only while wallpaperSetPending is set by the
 * direct WallpaperManager path.
 */
package com.welnerio.Nail.Polish;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery66201 extends AndromoActivity implements ItemClickListener {

    /**
     * Shared by every instance; isParentReachable asks it whether the parent screen can be
     * reached.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Private and never reassigned in this class. It gates both the share entry in each context
     * menu and the share branch of onContextItemSelected.
     */
    private static boolean canShare = true;
    /**
     * Decided once, when the class loads, from DeviceUtils.isLowEndDevice(). When false, holders
     * add no wallpaper menu entry and setAsWallpaper returns at once. If both flags are false,
     * holders attach no context-menu listener at all.
     */
    private static boolean canSetWallpaper = !DeviceUtils.isLowEndDevice();

    ///////////////////////////////////////////////////////////////////////
    /// UI Fields
    //////////////////////////////////////////////////////////////////////

    protected RecyclerView recyclerView;

    /**
     * Chosen in onCreate from layoutMode: a GridLayoutManager with columnCount columns, or a
     * LinearLayoutManager.
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Created in onCreate only when the layout has a recycler view, so it stays null otherwise.
     */
    PhotoAdapter photoAdapter;

    ///////////////////////////////////////////////////////////////////////
    /// class Fields
    //////////////////////////////////////////////////////////////////////

    int themeId = -1;

    /**
     * Adapter position of the photo a wallpaper request is waiting on. It is written before the
     * asynchronous permission flow and saved in onSaveInstanceState, so onRequestPermissionsResult
     * still finds it if the activity was recreated meanwhile.
     */
    private int selectedPosition;

    private int lastPosition = -1;

    /**
     * Set to 2 just before the rationale dialog opens. The dialog's OK button passes it to
     * requestPermissions, so the answer arrives in case 2 of onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared by the receiver's
     * toast or by an IOException. This keeps wallpaper changes made elsewhere from showing the
     * success message.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; being final, both calls get the same
     * instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Edge length in pixels of each square cell, first a third of the shorter screen side and then
     * refitted to the column count in onCreate.
     */
    private int itemSize = 0;

    /**
     * Number of grid columns, computed in onCreate so that columnCount cells of itemSize fill the
     * screen width.
     */
    private int columnCount = 0;

    /**
     * 1 selects the grid with spacing decoration; 0 or any other value selects a plain vertical
     * list without decoration.
     */
    private int layoutMode = 1;

    // Classes for UI integration
    public static final class  PhotoAdapter extends RecyclerView.Adapter {

        //////////////////////////////////////////////////////////////////////////////////////
        /// Fields
        /////////////////////////////////////////////////////////////////////////////////////
        private ImageCache imageLoader = null;

        /**
         * Array of thumbnail file names. getAssetPath reads a separate full-size array, and both
         * are indexed by the same adapter position.
         */
        int itemsArrayId = R.array.Gallery66201_photo_index_files;

        Resources resources;

        /**
         * Pixel size handed to every ThumbnailHolder so all cells are the same square.
         */
        private int itemSize;

        /**
         * Loaded once in the constructor; its length is the item count, so the list never changes
         * while this adapter lives.
         */
        String[] photoFiles;

        private final LayoutInflater inflater;

        private ItemClickListener clickListener;

        //////////////////////////////////////////////////////////////////////////////////////
        /// RecyclerView.Adapter Implementation
        /////////////////////////////////////////////////////////////////////////////////////

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            // The parent is passed so the row gets layout params from the RecyclerView, but
            // attachToRoot is false because the RecyclerView attaches rows itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder shares the adapter's size and click listener; the activity is that
            // listener.
            return new ThumbnailHolder(v, itemSize, clickListener);
        }

        @Override
        public final int getItemCount() {

            // Fixed at construction, since photoFiles is never reloaded.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            // onCreateViewHolder only creates ThumbnailHolder, so the cast matches every holder
            // this adapter sees.
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

            if (holder == null) {
                return;
            }

            if (holder.thumbnail == null) {
                return;
            }

            // Thumbnails live in one asset folder; the name at this position is appended, so the
            // array order is the on-screen order.
            String thumbnailFilePath = "Gallery66201/gallery_495516_385992_66201/" + photoFiles[position];

            // A new task is made on each bind but only used by the cache when it has no ready
            // drawable.
            ImageLoadTask task = new ImageLoadTask(holder.thumbnail, thumbnailFilePath);

            // Tagging the view with the path records which image this recycled holder now expects
            // before the cache is asked.
            holder.thumbnail.setTag(thumbnailFilePath);

            // A non-null result is shown at once and the tag is cleared; on null the view keeps
            // its tag and is left to the task passed in.
            BitmapDrawable bmd = imageLoader.load(thumbnailFilePath, task);

            if (bmd != null) {
                holder.thumbnail.setImageDrawable(bmd);
                holder.thumbnail.setTag(null);
            }
        }

        /**
         * Reads the thumbnail name array once and takes the shared ImageCache, so construction
         * needs a live Context with these resources.
         */
        public PhotoAdapter(Context context,
                            int itemSize,
                            ItemClickListener clickListener) {

            inflater = LayoutInflater.from(context);

            imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();

            photoFiles = resources.getStringArray(itemsArrayId);

            this.itemSize = itemSize;

            this.clickListener = clickListener;
        }

        /**
         * Holds one grid cell. It reports taps through ItemClickListener and builds the long-press
         * menu, encoding the position in each menu item's id.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;


            public ThumbnailHolder(final View itemView, int itemSize, final ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // Attached only when at least one action exists, so no empty menu header appears
                // on long press.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                // reconfigure the size to the computed layout size
                if (thumbnail != null) {
                    // Overrides the inflated size with a square of itemSize pixels. LinearLayout
                    // params are used, matching the cell layout this code expects.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(final View view) {

                if (clickListener != null) {
                    // The adapter position is forwarded as is; onItemClick sends it on to the
                    // viewer.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);

                }

            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

                // Each item's id is the adapter position and its group id the action (1 wallpaper,
                // 3 share); onContextItemSelected decodes both.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);

                }
            }

        }

    }

    /**
     * Non-static so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, final Intent intent) {

            // Wallpaper-change broadcasts also come from other apps and settings, so the flag
            // limits the toast to changes this activity started.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }

        }
    }

    private Uri copyAssetToPictures(int photoFileIndex, boolean isWallpaper) {

        String sourceAssetFilePath = getAssetPath(photoFileIndex);

        if (sourceAssetFilePath == "") {
            return null;
        }

        Uri sourceAssetUri = Uri.parse(sourceAssetFilePath);

        if (sourceAssetUri == null) {
            return null;
        }

        String sourceFileName = sourceAssetUri.getLastPathSegment();

        // The suffix runs from the last dot, so "rose.png" gives ".png".
        String outputFileSuffix = sourceFileName.substring(sourceFileName.lastIndexOf("."));

        String baseFileName = sourceFileName;

        // For a wallpaper, the base name becomes "wallpaper" and the source extension is kept.
        // makeUniqueFileUri still numbers the name when the file already exists.
        if (isWallpaper) {
            if (sourceFileName == null || "".equals(sourceFileName)) {
                baseFileName = "wallpaper";
                outputFileSuffix = ".jpg";
            } else {
                baseFileName = "wallpaper";
                outputFileSuffix = sourceFileName.substring(sourceFileName.lastIndexOf("."));
            }
        } else {
            if (sourceFileName == null || "".equals(sourceFileName)) {
                baseFileName = "image";
                outputFileSuffix = ".jpg";
            }
        }

        // we want to save the file into pictures

        File outputDirectory;

        // FROYO is API level 8. From there on, the public Pictures directory is asked for; older
        // devices build the same Pictures path under the external storage root. Both end in the
        // Nail Polish subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outputDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Nail Polish");
        } else {
            outputDirectory = new File(Environment.getExternalStorageDirectory() + File
                    .separator + "Pictures"
                    + File.separator
                    + "Nail Polish");
        }

        // Creates the folder, with any missing parents, on first use.
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }

        String destinationDirectoryPath = outputDirectory.getAbsolutePath();

        if (destinationDirectoryPath != null) {
            destinationDirectoryPath = makeUniqueFileUri(destinationDirectoryPath, baseFileName,
                    outputFileSuffix);
        }

        Uri destinationUri = null;

        File destinationFile = null;

        if (destinationDirectoryPath != null) {
            destinationUri = Uri.parse(destinationDirectoryPath);

            if (destinationUri != null) {
                destinationFile = new File(destinationUri.getPath());
            }
        }

        // copy the asset data to the file

        if (destinationFile != null) {


            try {
                // AssetManager.openFd needs the asset stored uncompressed in the package;
                // otherwise it throws an IOException, which the catch below handles like any
                // failed copy.
                copyAsset(
                        getResources().getAssets().openFd(
                                sourceAssetFilePath),
                        destinationFile);

                // Asks the media scanner to index the new file, so it can show up in galleries and
                // in the media-store query in setAsWallpaper.
                sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                destinationUri));

            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so a broken copy is not left in Pictures.
                destinationFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }


        }

        return destinationUri;
    }

    private static String makeUniqueFileUri(String destDir,
                                            String baseFileName,
                                            String extension) {
        String uniqueFileName = baseFileName + extension;

        File testFile = new File(destDir, uniqueFileName);

        int counter = 0;

        while (testFile.exists()) {

            ++counter;

            uniqueFileName = baseFileName + counter + extension;

            testFile = new File(destDir, uniqueFileName);
        }

        return "file://" + destDir + File.separator + uniqueFileName;
    }

    /**
     * Streams the asset into the file through an 8 KiB buffer until read returns -1. Streams are
     * closed in finally on success and failure, and any IOException is logged and rethrown so
     * copyAssetToPictures can delete the file.
     */
    private static void copyAsset(AssetFileDescriptor srcAssetFD, File dstFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(srcAssetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            while (true) {
                int bytesRead = in.read(buffer);

                if (bytesRead == -1) {
                    break;
                }

                out.write(buffer, 0, bytesRead);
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
     * Deliver a single thumbnail asset photo and start the viewer activity
     *
     * @param position select image index
     */
    @Override
    public final void onItemClick(int position) {

        try {

            // The viewer class is looked up by name; if it cannot be loaded, the tap does nothing.
            Class<?> viewerClass = Class.forName("com.welnerio.Nail.Polish.Gallery66201_Content");

            Intent intent = new Intent(this, viewerClass);
            // CLEAR_TOP brings an existing viewer back to the top of the task instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException e) {
            // the viewer activity is not available
        }
    }

    /**
     * Maps a position to the full-size asset path from Gallery66201_photo_files, or to an empty
     * string when that entry is empty.
     */
    private String getAssetPath(int actionPosition) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery66201_photo_files);

        if (!"".equals(photoFiles[actionPosition])) {
            return "Gallery66201/gallery_495516_385992_66201/" + photoFiles[actionPosition];
        } else {
            return "";
        }
    }

    /**
     * Sets the photo at a position as wallpaper. It offers other apps a media-store Uri through a
     * "set as" chooser, and writes the asset straight to WallpaperManager when no app takes it or
     * on older devices.
     */
    private void setAsWallpaper(int actionPosition) {
        if (!canSetWallpaper) {
            return;
        }

        // GINGERBREAD is API level 9. There, or whenever WallpaperHelper prefers a chooser, the
        // photo is copied to shared storage first; otherwise the else branch sets it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperHelper.isChooserPreferred()) {
            if (canSetWallpaper) {
                String sourceAssetFilePath = getAssetPath(actionPosition);

                if (sourceAssetFilePath == "") {
                    return;
                }

                // The flag passed here is true, so the copy is named wallpaper plus the source
                // extension.
                Uri destinationUri = copyAssetToPictures(actionPosition,
                        canSetWallpaper);

                File destinationFile = new File(destinationUri.getPath());

                String filePath = destinationFile.getAbsolutePath();

                ContentResolver cr = getContentResolver();

                // Looks up an existing media-store row whose DATA column equals the copy's path,
                // for example one the scanner already created.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[]{filePath}, null);

                Uri mediaUri = null;

                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));

                    mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (destinationFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                    mediaUri = cr
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

                if (cursor != null) {
                    cursor.close();
                }

                if (mediaUri != null) {


                    // ACTION_ATTACH_DATA with an image type is the "set as" request. The grant
                    // flags let the chosen app open the media Uri, and NEW_TASK is added to the
                    // chooser intent.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                        // Returns once a chooser starts; the fallbacks below run only when no
                        // activity can handle the intent.
                        return;
                    } catch (ActivityNotFoundException notFound) {
                        // we couldn't start any SetAs Activity,
                        // so fall back to direct device wp setting

                        if (WallpaperHelper.hasWallpaperChooser()) {
                            WallpaperHelper.openWallpaperChooser(this);
                        } else {

                            try {
                                // Set before setStream so the wallpaper-changed broadcast that
                                // follows is recognized as this activity's change.
                                wallpaperSetPending = true;

                                // Streams the asset itself, not the copy, and try-with-resources
                                // closes it even when setStream fails.
                                try (InputStream is = getResources().getAssets().open(sourceAssetFilePath)) {

                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                    wallpaperManager.setStream(is);
                                }

                                getActivityTitleForAnalytics();

                            } catch (IOException e) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }

                }
            }

        } else {
            // Devices below GINGERBREAD without a preferred chooser skip the copy and media store
            // and stream the asset directly.
            String sourceImageAssetPath = getAssetPath(actionPosition);

            if (sourceImageAssetPath == "") {
                return;
            } else {
                wallpaperSetPending = true;

                try {
                    try (InputStream is = getResources().getAssets().open(sourceImageAssetPath)) {

                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                        wallpaperManager.setStream(is);
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label this screen reports for analytics.
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery66201_activity_title);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared navigation helper, with the "material" style key, whether this screen's
        // parent can be reached.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a resource array, not from code.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu. NO_POSITION means the
        // menu belongs to no photo, so the base class handles it.
        int itemPosition = item.getItemId();

        if (itemPosition == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 is wallpaper and group 3 is share, as added by ThumbnailHolder. Group 2 is
        // consumed without action.
        switch (item.getGroupId()) {
            case 1:

                if (canSetWallpaper) {

                    // Kept in a field because the dialog's listener below reads it later.
                    permissionRequestCode = 2;

                    // Stored now because the wallpaper may be set only after the asynchronous
                    // permission answer.
                    selectedPosition = itemPosition;

                    // Without write permission the copy into Pictures cannot be made, so the
                    // permission is requested first; with it, the wallpaper is set right away.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.

                            String message = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons; only OK requests the permission,
                            // and cancel leaves the request dropped.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery66201.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        }
                                    }
                                }
                            };

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create()
                                    .show();

                        } else {

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already granted, so no callback will come and the
                        // wallpaper is set at once.
                        setAsWallpaper(selectedPosition);
                    }
                }
                // The wallpaper item is consumed even when wallpapers are disabled, so the base
                // class never sees group 1.
                return true;

            case 2:
                return true;

            case 3:

                if (canShare) {
                    Intent sendIntent = null;
                    if (canShare) {
                        sendIntent = new Intent(Intent.ACTION_SEND);

                        sendIntent.setType("image/jpeg");

                        final String sourceImageAssetPath = getAssetPath(itemPosition);

                        if (sourceImageAssetPath == "") {
                            sendIntent = null;
                        } else {
                            // Shares a content Uri made of the provider authority plus the asset
                            // path, so no copy is written, unlike the wallpaper path.
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.welnerio.Nail.Polish.provider.FileAssetProvider/" +
                                            sourceImageAssetPath)
                            );

                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }

                    }

                    // Both branches consume the item, so a photo without an asset path is ignored
                    // without a message.
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                        return true;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }

            default:
                return super.onContextItemSelected(item);
        }



    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // The base onCreate runs first; the content layout it uses is the one named in
        // setContentView below.
        super.onCreate(savedInstanceState);
        // The photo whose permission request is still open survives recreation.
        if (savedInstanceState != null) {
            // Restores the photo whose wallpaper request may still be waiting for a permission
            // answer.
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }


        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered for the activity's whole life, matched by unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // The stored theme id is read only when none has been set yet.
        if (themeId == -1) {
            themeId = Preferences.getThemeId(this);
        }

        // Sets the toolbar title to the screen title string.
        setToolbarTitle(R.string.Gallery66201_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();

            // A third of the shorter side starts the cell size. On a 1080x1920 portrait screen
            // that is min(360, 640) = 360, giving 3 columns with no remainder.
            itemSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);

            columnCount = (display.getWidth() / itemSize);

            // Rounds the column count up when the width is not an exact multiple. On a 1920x1080
            // landscape screen, 360 fits 5.33 times, so 6 columns are used.
            if (columnCount < (double)display.getWidth()/itemSize) {
                ++columnCount;
            }

            // Shrinks cells to fit the rounded-up count: 1920 / 6 = 320 pixels, so the columns
            // fill the width with less than one pixel per column left over.
            itemSize = display.getWidth() / columnCount;

            // Set to 'true' to save on layout checker passes.

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener, so taps reach onItemClick.
            photoAdapter = new PhotoAdapter(this, itemSize, this);

            if (layoutMode == 1) {
                // Grid spacing of 4.0 is added only in grid mode, since the linear list has no
                // columns to separate.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

            // Loads an ad into contentAdLayout once on create; onDelayedAdLoad loads again into
            // the same container.
            AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));




    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Reloads the ad into the same container after the base class's delayed-load step.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, keeping the pending wallpaper target across
        // recreation.
        outState.putInt("selectedPosition", selectedPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate, after the base class's teardown.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                                 final String[] permissions,
                                                 final int[] grantResults) {
        // Code 2 is the only request this screen makes: the write-storage request from the
        // wallpaper menu.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the stored position, since the menu item that started the request is
                    // gone by now; a denial just ends the request.
                    setAsWallpaper(selectedPosition);

                }
                return;
            }

            default: {
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }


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
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void setContentView() {
        // Supplies photo_index_main as this screen's layout; onCreate looks up R.id.recycler and
        // R.id.contentAdLayout in it.
        setContentView(R.layout.photo_index_main);
    }

}
