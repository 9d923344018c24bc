/*
 * Drives each gallery screen in Screens.GALLERIES through the photo context menu's wallpaper
 * action under Robolectric and checks what follows: the storage permission request and its
 * rationale dialog, the copy written under the public Pictures folder, the media-scanner
 * broadcast, and the ACTION_ATTACH_DATA intent wrapped in a chooser. A MediaProvider is registered
 * under MediaStore.AUTHORITY before each test. It records which file path received which row id,
 * and attachData builds the expected content URI from that map. Tests that copy files either
 * delete them and clear the map between galleries, or expect the copy's name to advance.
 */
package com.welnerio.Nail.Polish;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Granted or denied on the application's shadow, so the gallery's own permission check sees
     * the answer each test chooses.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Plays the platform's MediaProvider, which Robolectric lacks: finds a row by its _data path
     * and inserts new ones.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Maps a file path to its row id and is shared with the tests, which read it to build
         * expected URIs, seed it to simulate a row that already exists, and clear it between
         * galleries.
         */
        final Map<String, Long> ids = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor reuses the caller's projection but each row carries one value, so a query
            // must ask for a single column. The path must be the first selection argument; the
            // selection text and the uri are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (ids.containsKey(args[0])) {
                cursor.addRow(new Object[] {ids.get(args[0])});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are the map size plus one: the first insert gets 1, the second 2, and after
            // clear() numbering starts again at 1.
            long id = ids.size() + 1;
            ids.put(values.getAsString(MediaStore.Images.Media.DATA), id);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaProvider mediaStore;
    /**
     * Every expected copy path is built from this folder, so the app must write into the same
     * place for these assertions to hold.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Nail Polish");

    @Before
    public void setUp() {
        // A new provider is set up before each test, so the id map starts empty.
        mediaStore = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** The set-as chooser's intent, after checking that its data is the copy's MediaStore row. */
    private Intent attachData(Activity gallery, File copy) {
        // getNextStartedActivity removes the intent it returns, so callers must consume any
        // earlier started activity first or this reads the wrong one.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mediaStore.ids.get(copy.getAbsolutePath())), attach.getData());
        return attach;
    }

    @Test
    public void storagePermissionIsRequestedAndTheAnswerDecides() throws Exception {
        for (Class<? extends Activity> galleryClass : Screens.GALLERIES) {
            // Denied again on every pass because the previous gallery's pass ended with the
            // permission granted.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            Screens.pick(gallery, 2, R.string.photo_context_menu_wallpaper);
            ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
            // The gallery's request must use code 2, and the same code is passed back to
            // onRequestPermissionsResult below.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
            // The shadow records the permission request as a started activity, so it is consumed
            // here; otherwise attachData would read it instead of the chooser.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

            gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(gallery).getNextStartedActivity());

            // Granted on the shadow before the result arrives, so a re-check inside the gallery
            // also passes.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            File copy = new File(folder, "wallpaper.jpg");
            attachData(gallery, copy);
            // The third thumbnail was picked, so the copy must match photo3.jpg byte for byte.
            assertArrayEquals(Screens.assetBytes(Screens.asset(galleryClass, "photo3.jpg")), Files.readAllBytes(copy.toPath()));
            assertTrue(copy.delete());
            // Deleting the copy and clearing the map lets the next gallery write wallpaper.jpg
            // again and receive id 1.
            mediaStore.ids.clear();
        }
    }

    @Test
    public void rationaleDialogsPositiveButtonRequestsThePermission() throws Exception {
        // With the rationale flag set, the gallery shows its explanation dialog instead of
        // requesting straight away, which is why no request exists until the positive button is
        // clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        for (Class<? extends Activity> galleryClass : Screens.GALLERIES) {
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            Screens.pick(gallery, 0, R.string.photo_context_menu_wallpaper);
            assertNull(shadowOf(gallery).getLastRequestedPermission());
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request),
                    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work queued on the main looper by the click before the request is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void eachCopyLandsUnderANewNameAndTheChooserCarriesItsMediaStoreUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        for (int g = 0; g < Screens.GALLERIES.size(); g++) {
            Activity gallery = Robolectric.buildActivity(Screens.GALLERIES.get(g)).setup().get();
            Screens.pick(gallery, 1, R.string.photo_context_menu_wallpaper);
            // Copies are kept in this test, so later galleries must find earlier names taken: g 0
            // writes wallpaper.jpg, g 1 wallpaper1.jpg, g 2 wallpaper2.jpg.
            File copy = new File(folder, g == 0 ? "wallpaper.jpg" : "wallpaper" + g + ".jpg");
            assertArrayEquals(Screens.assetBytes(Screens.asset(Screens.GALLERIES.get(g), "photo2.jpg")), Files.readAllBytes(copy.toPath()));
            // Index 0 is this pass's scan because the list is cleared after each check.
            Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            attachData(gallery, copy);
        }
        // A copy that the media scanner has already indexed keeps its row.
        File scanned = new File(folder, "wallpaper5.jpg");
        // Seeding id 42 means the chooser URI can only end in 42 if the gallery looks the path up
        // before inserting; a fresh insert would yield a different id.
        mediaStore.ids.put(scanned.getAbsolutePath(), 42L);
        Activity gallery = Robolectric.buildActivity(Gallery66196.class).setup().get();
        Screens.pick(gallery, 0, R.string.photo_context_menu_wallpaper);
        assertEquals(Uri.parse("content://media/external/images/media/42"), attachData(gallery, scanned).getData());
    }

    @Test
    public void withNoSetAsAppThePhotoIsSetDirectlyAndOnlyThatChangeIsReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no activity resolves fails, so with no
        // set-as app present the gallery must set the wallpaper through WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> galleryClass : Screens.GALLERIES) {
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            Screens.pick(gallery, 1, R.string.photo_context_menu_wallpaper);
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            // The stored wallpaper is a decoded bitmap rather than the file's bytes, so it is
            // matched on its centre colour.
            assertEquals(Screens.centreColour(Screens.asset(galleryClass, "photo2.jpg")), Screens.centreColour(wallpaper));

            // The platform announces the change.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // The first change broadcast after the gallery set the wallpaper yields the success
            // toast.
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // A later change made elsewhere is not reported as this app's.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // A second broadcast shows no toast, so the gallery reports only the one change it
            // caused.
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }
}
