/*
 * Checks the long-press menu in every gallery. The menu must hold two entries with the expected
 * ids, Share must send the pressed photo's exact asset bytes through the asset provider inside a
 * chooser, and a photo without a full-size file must start nothing from either entry.
 */
package com.welnerio.Nail.Polish;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

    @Test
    public void longPressShowsWallpaperAndShareForThePressedPhotoInEveryGallery() throws Exception {
        for (Class<? extends Activity> galleryClass : Screens.GALLERIES) {
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            // Presses the third cell, position 2, which the item ids below must carry.
            AlertDialog menu = Screens.longPress(gallery, 2);
            assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
            assertEquals(2, menu.getListView().getCount());
            assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), Screens.menuItem(menu, 0).getTitle());
            assertEquals(1, Screens.menuItem(menu, 0).getGroupId());
            assertEquals(gallery.getString(R.string.photo_context_menu_share), Screens.menuItem(menu, 1).getTitle());
            assertEquals(3, Screens.menuItem(menu, 1).getGroupId());
            for (int i = 0; i < 2; i++) {
                // Both entries carry the pressed position as their item id.
                assertEquals(2, Screens.menuItem(menu, i).getItemId());
            }
        }
    }

    @Test
    public void shareHandsThePressedPhotosBytesToTheChosenApp() throws Exception {
        for (Class<? extends Activity> galleryClass : Screens.GALLERIES) {
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            // Position 1 is the second photo, so the shared asset is photo2.jpg.
            Screens.pick(gallery, 1, R.string.photo_context_menu_share);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());

            String asset = Screens.asset(galleryClass, "photo2.jpg");
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://com.welnerio.Nail.Polish.provider.FileAssetProvider/" + asset, stream.toString());
            // The URI is resolved through the provider itself, so its type guess and file opening
            // are exercised, not just the URI text.
            assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
            try (InputStream shared = gallery.getContentResolver().openInputStream(stream)) {
                assertArrayEquals(Screens.assetBytes(asset), shared.readAllBytes());
            }
        }
    }

    @Test
    public void aPhotoWithNoFullSizeFileHasNothingToShareOrSetInEveryGallery() throws Exception {
        // Storage permission is granted up front, so only the missing file, not a permission
        // prompt, can explain why nothing starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (Class<? extends Activity> galleryClass : Screens.GALLERIES) {
            // The first entry of photo_files is empty, while its thumbnail remains.
            Activity gallery = Screens.withoutFullSizeFirstPhoto(galleryClass);
            Screens.pick(gallery, 0, R.string.photo_context_menu_share);
            Screens.pick(gallery, 0, R.string.photo_context_menu_wallpaper);
            // Neither Share nor wallpaper may start any activity, including a chooser.
            assertNull(shadowOf(gallery).getNextStartedActivity());
        }
    }
}
