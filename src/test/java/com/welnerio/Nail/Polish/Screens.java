/*
 * Drives the gallery screens under Robolectric for the tests. Screens start either through
 * launcher resolution or directly, optionally with a Resources override installed before onCreate.
 * Thumbnails load on AsyncTask threads, so showThumbnails polls the main looper until every
 * laid-out cell has a drawable, and longPress and pick build on it to open and operate the context
 * menu.
 */
package com.welnerio.Nail.Polish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a person does and sees on a screen: waits for the thumbnails, long-presses, picks. */
final class Screens {
    /**
     * Kept in the same order as GalleryTest.TITLES and the drawer list.
     */
    static final List<Class<? extends Activity>> GALLERIES = Arrays.asList(Gallery66196.class,
            Gallery66198.class, Gallery66199.class, Gallery66200.class, Gallery66201.class);

    /** Starts the app as a launcher does: the MAIN/LAUNCHER activity that the package manager finds. */
    static Activity startApp() throws ClassNotFoundException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager picks the activity that the manifest marks MAIN/LAUNCHER, so the
        // test follows the manifest rather than a hard-coded class.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
    }

    /**
     * Starts a gallery whose photo_files array has an empty first entry, a photo with a thumbnail
     * and no full-size file. As on a device, the entry is not the same object as the literal "".
     */
    static Activity withoutFullSizeFirstPhoto(Class<? extends Activity> galleryClass) {
        // The activity is built but not yet created, so its resources can be swapped before
        // onCreate reads photo_files.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(galleryClass);
        Resources given = controller.get().getBaseContext().getResources();
        // Looks the array up by name: Gallery66198, for example, gives Gallery66198_photo_files,
        // the array its content screen also uses.
        int photoFiles = given.getIdentifier(galleryClass.getSimpleName() + "_photo_files", "array",
                RuntimeEnvironment.getApplication().getPackageName());
        Resources blank = new Resources(given.getAssets(), given.getDisplayMetrics(), given.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = super.getStringArray(id);
                // Only the gallery's own array is altered; every other lookup passes through
                // unchanged.
                if (id == photoFiles) {
                    entries[0] = new String();
                }
                return entries;
            }
        };
        // Once mResources is set, ContextThemeWrapper returns it from getResources, so the
        // activity sees the altered array.
        ReflectionHelpers.setField(ContextThemeWrapper.class, controller.get(), "mResources", blank);
        return controller.setup().get();
    }

    static RecyclerView showThumbnails(Activity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Tries up to 500 rounds of 10 ms, about five seconds, before giving up.
        for (int tries = 0; tries < 500; tries++) {
            // Idling runs the onPostExecute calls that set the finished thumbnails.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid counts as not shown, so the loop waits for layout as well as for
            // decoding.
            boolean shown = grid.getChildCount() > 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                shown &= thumbnail(grid, i).getDrawable() != null;
            }
            if (shown) {
                return grid;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails not shown");
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** The asset path of a photo of this gallery. */
    static String asset(Class<?> galleryClass, String file) {
        String name = galleryClass.getSimpleName();
        // For Gallery66199 and photo1.jpg this gives
        // Gallery66199/gallery_495516_385992_66199/photo1.jpg, matching the folder the content
        // screen is built with.
        return name + "/gallery_495516_385992_" + name.substring("Gallery".length()) + "/" + file;
    }

    static byte[] assetBytes(String asset) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return in.readAllBytes();
        }
    }

    static int centreColour(Bitmap bitmap) {
        // A decoded asset and a displayed bitmap are matched by this single centre pixel rather
        // than byte for byte.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int centreColour(ImageView view) {
        return centreColour(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    static int centreColour(String asset) throws IOException {
        byte[] bytes = assetBytes(asset);
        return centreColour(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    /** Long-presses the photo and returns the context menu that opens. */
    static AlertDialog longPress(Activity activity, int position) throws InterruptedException {
        showThumbnails(activity).getChildAt(position).performLongClick();
        // Under Robolectric, the context menu opened by the long click is recorded as the latest
        // dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static MenuItem menuItem(AlertDialog menu, int index) {
        // The menu dialog's adapter items are the MenuItems themselves, which gives access to
        // their titles and ids.
        return (MenuItem) menu.getListView().getAdapter().getItem(index);
    }

    /** Long-presses the photo and picks the menu entry with this title. */
    static void pick(Activity activity, int position, int titleId) throws InterruptedException {
        AlertDialog menu = longPress(activity, position);
        ListView entries = menu.getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            // Matches entries by title text, so their order does not matter.
            if (activity.getString(titleId).equals(menuItem(menu, i).getTitle().toString())) {
                shadowOf(entries).performItemClick(i);
                // Runs the main-thread work posted by the selection before the caller inspects
                // started activities.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + activity.getString(titleId));
    }
}
