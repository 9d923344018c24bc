package com.welnerio.Nail.Polish;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The wallpaper routes that the platform offers besides WallpaperManager.setStream.
 */
public class WallpaperHelper {
    /**
     * WallpaperManager, and with it setStream, came with API 5: before it the photo can only go
     * through a chooser.
     */
    public static boolean isChooserPreferred() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Where setStream is missing, the platform's own wallpaper picker (ACTION_SET_WALLPAPER) is
     * the handler left when no app takes the photo.
     */
    public static boolean hasWallpaperChooser() {
        return isChooserPreferred();
    }

    public static void openWallpaperChooser(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
