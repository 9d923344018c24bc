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
 * A simple photo screen that displays a list of photos in a gallery view.
 * <p/>
 * Clicking on an image in the photo list opens the photo content activity for the selected image.
 */
public class Gallery66198 extends AndromoActivity implements ItemClickListener {

    // context menu options
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class is initialised. Later policy changes don't affect this screen
     * until the process restarts.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isLowEndDevice();

    /**
     * Context menu group ids. Group 2 is deliberately skipped; it reaches a case that does
     * nothing.
     */
    private static final int PHOTO_CONTEXT_MENU_SET_WALLPAPER = 1;
    private static final int PHOTO_CONTEXT_MENU_SHARE = 3;

    // request code for the storage permission needed to set the wallpaper
    private static final int WALLPAPER_PERMISSION_REQUEST = 2;

    /**
     * -1 means not loaded yet. onCreate reads the setting only while it still holds this value.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // Activity helper used to support navigation up to parent activity
    private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();

    // grid view layout types. default is LAYOUT_TYPE_GRID
    private static final int LAYOUT_TYPE_LINEAR = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    private int itemSize = 0;
    private int columnCount = 0;
    private int layoutType = LAYOUT_TYPE_GRID;

    // reference to a photo adapter that's used to access photo items by position
    PhotoAdapter photoAdapter;

    // temporarily holds the request code used for actions that require permissions
    // that aren't yet available; the permission dialog uses it when requesting them
    int pendingRequestCode;

    // value used to indicate a pending image index
    private static final int PENDING_INDEX_NONE = -1;

    // index of image to set as wallpaper once permissions are granted
    private int pendingItemPosition;

    // unused images index
    private int unusedIndex = PENDING_INDEX_NONE;

    // flag for pending wallpaper set operations
    private boolean wallpaperPending = false;

    /**
     * Create a unique filename by incrementing a counter to the filename when
     * a file with the existing filename already exists.
     *
     * @param path     Path to the directory where file will be created.
     * @param filename Name of file without extension.
     * @param suffix   Suffix, file extension.
     * @return File URL of the unique file inside the given directory.
     */
    private static String createUniqueFileUrl(String path, String filename, String suffix) {
        // start with the full name, filename + suffix
        String fullFilename = filename + suffix;
        String url;
        int count = 0;
        File file = new File(path, fullFilename);

        // Appends a counter before the suffix until the name is free. If "wallpaper.jpg" and
        // "wallpaper1.jpg" exist, the result is "wallpaper2.jpg".
        while (file.exists()) {
            count++;
            fullFilename = filename + count + suffix;
            file = new File(path, fullFilename);
        }

        url = "file://" + path + File.separator + fullFilename;
        return url;
    }

    private Uri createImageUri(int position, boolean isWallpaper) {
        // create a URI for the image location in external storage
        Uri newImageUri = null;

        // get the image file URI
        String imageSrc = getPhotoPath(position);

        if (imageSrc != "") {
            Uri sourceUrl = Uri.parse(imageSrc);

            if (sourceUrl != null) {

                Uri savedImageUri = null;
                StringBuilder destinationUrl;

                String filePath, filename, ext, path;
                int dotIndex;

                // get the filename
                String imageName = sourceUrl.getLastPathSegment();

                // take the extension from the filename
                dotIndex = imageName.lastIndexOf(".");
                filename = imageName;
                // The extension keeps its leading dot: "rose.png" gives ".png".
                ext = imageName.substring(dotIndex);

                // Wallpaper copies are always named "wallpaper" plus the source extension, so each
                // set adds a new numbered file rather than overwriting an earlier one.
                if (isWallpaper) {
                    if (imageName == null || "".equals(imageName)) {
                        // give the file a basic name if the original name is unknown
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        filename = "wallpaper";
                    }
                } else {
                    if (imageName == null || "".equals(imageName)) {
                        // give the file a basic name if the original name is unknown
                        filename = "image";
                        ext = ".jpg";
                    }
                }

                // save a copy of the image in public storage
                File destImageFile;

                // the public pictures directory is available from API 8
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destImageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Nail Polish");
                } else {
                    destImageFile = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES
                            + File.separator + "Nail Polish");
                }
                // The directory is created on first use, under the public Pictures folder where
                // available.
                if (!destImageFile.exists()) {
                    destImageFile.mkdirs();
                }

                path = destImageFile.getAbsolutePath();

                if (path != null) {
                    String uri = createUniqueFileUrl(path, filename, ext);

                    // save the image file URI
                    destinationUrl = new StringBuilder(uri);
                } else {
                    destinationUrl = null;
                }

                // resolve the destination file
                if (destinationUrl != null) {
                    savedImageUri = Uri.parse(destinationUrl.toString());

                    if (savedImageUri != null) {
                        filePath = savedImageUri.getPath();
                        destImageFile = new File(filePath);
                    } else {
                        destImageFile = null;
                    }
                } else {
                    destImageFile = null;
                }

                // store a copy of the image in external storage
                if (destImageFile != null) {
                    // A failed copy is reported and its partial file removed. The URI is still
                    // returned, so callers must check that the file exists before using it.
                    try {
                        // get an asset descriptor for the image asset
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(imageSrc);

                        // copy the image to a new location
                        copyAsset(assetDescriptor, destImageFile);

                        // cause a media scan to discover media on sd card
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                savedImageUri));
                    } catch (IOException io) {
                        io.printStackTrace();
                        destImageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                newImageUri = savedImageUri;
            }
        }

        return newImageUri;
    }

    /**
     * Copies an Android asset into a file.
     *
     * @param fd Asset file descriptor for an Android asset.
     * @param dst The destination file.
     * @throws IOException
     */
    private static void copyAsset(AssetFileDescriptor fd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // copy the asset file to its new destination on the SD card
            byte buffer[] = new byte[8192];
            int read;

            in = new BufferedInputStream(fd.createInputStream());
            // Output is buffered and reaches the file only when it is flushed, which close does.
            // The finally block therefore matters for a complete copy.
            out = new BufferedOutputStream(new FileOutputStream(dst));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown, so createImageUri's catch sees it. An exception thrown
            // while closing replaces any earlier one.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }

    /**
     * Gets the screen name for Google Analytics
     *
     * @return String representing the activity name for google analytics
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery66198_activity_title);
    }

    /**
     * Returns a string indicating the activity type for use with google analytics.
     * @return String indicating the activity type for this activity
     */
    @Override
    protected String getActivityTypeForAnalytics() { return "Photo Index"; }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Get an array of class names that provide parent-child information for display in the
     * navigation drawer.
     *
     * @return Array of strings containing class names.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    // returns an image path if present in the given array
    private String getPhotoPath(int position) {
        String fileName = "";

        String[] imageFileArray = getResources().getStringArray(R.array.Gallery66198_photo_files);
        // Positions come from the adapter, which counts Gallery66198_photo_index_files, but this
        // reads Gallery66198_photo_files. The two arrays must match in length and order, or an
        // index can point at the wrong photo or fall outside the array.
        if (!"".equals(imageFileArray[position])) {
            fileName = "Gallery66198/gallery_495516_385992_66198/" + imageFileArray[position];
        }

        return fileName;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action, as set in
        // onCreateContextMenu. A holder that isn't bound reports RecyclerView.NO_POSITION (-1),
        // which equals PENDING_INDEX_NONE, so such items go to the superclass.
        int itemPosition = item.getItemId();

        if (itemPosition == PENDING_INDEX_NONE) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case PHOTO_CONTEXT_MENU_SHARE:
                if (shareEnabled) {
                    Intent shareIntent = null;

                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String imagePath = getPhotoPath(itemPosition);

                        if (imagePath != "") {
                            // build the provider URI
                            String uri = "content://com.welnerio.Nail.Polish.provider.FileAssetProvider/" + imagePath;
                            // parse & set the URI for the intent
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                            shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }

                    if (shareIntent != null) {
                        // start the activity using the share intent
                        startActivity(shareIntent);
                        // return true to indicate that the request was handled
                        return true;
                    }
                }
                break;

            // group 2 has no action
            case 2:
                break;

            case PHOTO_CONTEXT_MENU_SET_WALLPAPER:
                if (wallpaperEnabled) {
                    // The position and request code are kept in fields because the permission
                    // result arrives later, in onRequestPermissionsResult, which reads
                    // pendingItemPosition. The rationale dialog passes pendingRequestCode, so it
                    // must equal WALLPAPER_PERMISSION_REQUEST for the result to reach the
                    // wallpaper case.
                    pendingRequestCode = WALLPAPER_PERMISSION_REQUEST;
                    pendingItemPosition = itemPosition;

                    // request storage permission if not already granted
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery66198.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // ignore request for permission
                                            break;
                                    }
                                }
                            };

                            android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create();

                            dialog.show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_PERMISSION_REQUEST);
                        }
                        // return true to indicate action was taken
                        return true;
                    }
                    // storage permission is already granted, call method to continue request
                    setAsWallpaper(pendingItemPosition);
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        
        // The share, no-action and wallpaper groups all report the item as handled, even when no
        // share intent could be built.
        return true;
    }

    // receiver used to listen for wallpaper changes
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // WallpaperReceiver listens for the broadcast sent when the wallpaper changes
    // and, if a wallpaper was being set from here, displays a success toast
    private final class WallpaperReceiver extends  BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any wallpaper change on the device. The flag
            // limits the toast to changes made after a setStream call here. The chooser path never
            // sets the flag, so it shows no toast.
            if (wallpaperPending ) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo whose permission request is still open survives recreation.
        if (savedInstanceState != null) {
            pendingItemPosition = savedInstanceState.getInt("pendingItemPosition");
        }

        // Add a filter so we can catch broadcasts from the WallpaperManager intent
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. Moving one of the two calls to another
        // lifecycle method would unbalance the pair.
        registerReceiver(wallpaperReceiver, filter);

        // load the theme id once
        if (themeId == -1) {
            themeId = Preferences.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery66198_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Column count is the screen width divided by a third of the shorter side, rounded up.
            // Portrait 1080x1920 gives min(360, 640) = 360 and 1080 / 360 = 3 columns. Landscape
            // 1920x1080 gives 360, then 1920 / 360 = 5, and since 5 < 5.33 it becomes 6 columns.
            // Both dimensions must be at least 3 pixels, or the divisor is zero.
            int screenTotalSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / screenTotalSize);
            if (columnCount < (display.getWidth() / (double) screenTotalSize)) {
                columnCount = columnCount + 1;
            }
            // Rounding the column count up keeps each cell no wider than a third of the shorter
            // side. In landscape the cell is 1920 / 6 = 320, below 360.
            itemSize = display.getWidth() / columnCount;
            // The data comes from a fixed resource array, so the item count never changes after
            // creation.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LAYOUT_TYPE_LINEAR:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == LAYOUT_TYPE_GRID) {
                // Spacing between grid cells, in dp, applied only to the grid layout.
                float spacingDpi = 4.0f;
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacingDpi));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // Load our ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load our ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingItemPosition", pendingItemPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the receiver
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
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            // When the request is cancelled the result arrays are empty and nothing is done. The
            // pending position is simply left in place.
            case WALLPAPER_PERMISSION_REQUEST:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission granted, continue setting the wallpaper
                    setAsWallpaper(pendingItemPosition);

                }
                break;

            default:
                // fall through to superclass and pass response to fragments
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /**
     * Set the activity's content view to the given layout.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    // set the current image as the wallpaper
    private void setAsWallpaper(int itemPosition) {

        if (wallpaperEnabled) {
            // old devices set the wallpaper directly from the asset stream
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {

                // get the image file URI
                String imageSrc = getPhotoPath(itemPosition);

                if (imageSrc != "") {
                    // set the wallpaper
                    try {
                        // Set before setStream, so the broadcast triggered by the change finds the
                        // flag raised. It is reset if the asset can't be opened.
                        wallpaperPending = true;

                        // set the wallpaper from the image asset
                        try (InputStream imageStream = getResources().getAssets().open(imageSrc)) {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;

                        // failed to set wallpaper message
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String imageSrc = getPhotoPath(itemPosition);
                if (imageSrc != "") {
                    // copy the image to external storage
                    Uri workingFileUri = createImageUri(itemPosition, wallpaperEnabled);

                    // get the content URI
                    File file = new File(workingFileUri.getPath());
                    String path = file.getAbsolutePath();

                    Uri uri = null;

                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[]{path}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                        uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        // define the minimum parameters needed to launch the 'Set As' application
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        // add flags to allow for reading and writing
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        // launch the chooser in a new task
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            // launch the chooser
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anf) {
                            // no activity handles the request
                            if (WallpaperHelper.hasWallpaperChooser()) {
                                WallpaperHelper.openWallpaperChooser(this);
                            } else {
                                // use legacy set wallpaper technique
                                try {
                                    // set the wallpaper
                                    if (imageSrc != "") {
                                        try {
                                            wallpaperPending = true;

                                            // set the wallpaper from the image asset
                                            try (InputStream imageStream = getResources().getAssets().open(imageSrc)) {
                                                WallpaperManager.getInstance(this).setStream(imageStream);
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;

                                            // failed to set wallpaper message
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // give up
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {

        // position is added as an extra and the detail view activity is launched
        try {
            // load the content view class
            Class<?> classDefinition = Class.forName("com.welnerio.Nail.Polish.Gallery66198_Content");

            // create a new intent and add the data
            Intent intent = new Intent(this, classDefinition);

            // clear activities above the target
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // add the position as an extra
            intent.putExtra("index_position", position);

            // launch the activity
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
            // content activity not available
        }

    }

    /**
     * The RecyclerView.Adapter class that provides photo view holders to the recycler view.
     * <p/>
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        // resource id for a string array that contains the file names of the photos to display
        int photoArrayResId = R.array.Gallery66198_photo_index_files;

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        String[] photoFiles;

        // item size used by the view holder
        private int itemSize;

        // reference to the click listener
        private ItemClickListener clickListener;

        /**
         * Initialize the dataset of the adapter based on the specified photo file array.
         *
         * @param context    Context for the activity hosting this adapter.
         * @param itemSize   Size of one item
         * @param listener   Listener notified when an item is clicked
         */
        public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {
            super();

            inflater = LayoutInflater.from(context);

            // get a reference to the image cache
            imageCache = ImageCache.getInstance(context);

            // use the resource array to get the photo file names
            Resources resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);

            this.itemSize = itemSize;
            this.clickListener = listener;
        }

        /**
         * Return the size of the dataset (invoked by the layout manager)
         */
        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Replace the contents of a view (invoked by the layout manager)
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // build the asset path of the image
                String imageLocation = "Gallery66198/gallery_495516_385992_66198/" + photoFiles[position];

                // create the task for loading the image
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, imageLocation);

                // tag the view with the image location
                photoViewHolder.thumbnail.setTag(imageLocation);

                // get the image from the cache, passing the load task
                BitmapDrawable image = imageCache.load(imageLocation, imageLoadTask);

                // set the image in the view
                if (image != null) {
                    photoViewHolder.thumbnail.setImageDrawable(image);

                    // clear the tag used for async image replacement
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Create new views (invoked by the layout manager)
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Return a new holder instance
            return new PhotoViewHolder(view, itemSize, clickListener);
        }

        /**
         * Provide a reference to the views for each data item
         * Complex data items may need more than one view per item, and
         * you provide access to all the views for a data item in a view holder
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            // reference to the click listener
            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int itemSize, ItemClickListener listener) {
                super(view);

                // hold a reference to the click handler
                clickListener = listener;

                // Define click listener for the ViewHolder's View
                view.setOnClickListener(this);

                // add this as context menu listener
                if (wallpaperEnabled || shareEnabled) {
                    // The context menu is attached only when at least one of its options is
                    // enabled, so an empty menu never appears.
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // use the layout parameters
                    LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(newLayoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // This can be RecyclerView.NO_POSITION (-1) while the adapter is changing, and
                    // it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // add the set wallpaper option
                if (wallpaperEnabled) {
                    // Group is the action and item id is the adapter position.
                    // onContextItemSelected decodes them in that order.
                    menu.add(PHOTO_CONTEXT_MENU_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
                }

                // add the share option
                if (shareEnabled) {
                    menu.add(PHOTO_CONTEXT_MENU_SHARE, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
