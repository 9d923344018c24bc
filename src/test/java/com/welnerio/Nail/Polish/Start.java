package com.welnerio.Nail.Polish;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would: the manifest's MAIN/LAUNCHER activity, found through the
 * package manager, then prints what its screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity activity = Screens.startApp();
        RecyclerView grid = Screens.showThumbnails(activity);
        System.out.println("Screen: " + activity.getClass().getName() + ", title \""
                + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\"");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = Screens.thumbnail(grid, i);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            System.out.printf("  photo %d: %dx%d thumbnail in a %dx%d cell, centre #%06X%n", i + 1,
                    bitmap.getWidth(), bitmap.getHeight(), thumbnail.getLayoutParams().width,
                    thumbnail.getLayoutParams().height, Screens.centreColour(bitmap) & 0xFFFFFF);
        }
    }
}
