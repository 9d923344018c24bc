/*
 * Reads the saved theme id from the default shared preferences, or 0 if none is stored.
 */
package com.welnerio.Nail.Polish;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's saved settings.
 */
public class Preferences {
    public static int getThemeId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_id", 0);
    }
}
