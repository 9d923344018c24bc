package com.welnerio.Nail.Polish;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that a screen opens.
 */
public class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
