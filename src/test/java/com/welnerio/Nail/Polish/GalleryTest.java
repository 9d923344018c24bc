/*
 * Robolectric checks of the gallery screens. The launcher must open the first gallery, and each
 * gallery must title its bar and fill its grid with square thumbnails decoded from its own assets.
 * The drawer must list and open galleries by title, and a tapped photo must open its content
 * screen with an up arrow back to its gallery. TITLES is indexed in the same order as
 * Screens.GALLERIES, and bar colours are checked for contrast.
 */
package com.welnerio.Nail.Polish;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Entry i is the expected title both of Screens.GALLERIES entry i and of drawer row i.
     */
    private static final String[] TITLES = {"Classic Nails", "French Manicure", "Glitter Nails",
            "Floral Nails", "Ombre Nails"};

    @Test
    public void launcherOpensTheFirstGalleryWithItsTitle() throws Exception {
        Activity gallery = Screens.startApp();
        assertEquals(Gallery66196.class, gallery.getClass());
        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals(TITLES[0], toolbar.getTitle());
        // On a top screen the navigation icon is the drawer toggle's arrow drawable, and its own
        // colour is what gets checked.
        assertDarkOnTheBar(toolbar, ((DrawerArrowDrawable) toolbar.getNavigationIcon()).getColor());
    }

    /** The bar's title and its navigation icon (drawer button or up arrow) must read on its light background. */
    private static void assertDarkOnTheBar(Toolbar toolbar, int iconColour) {
        // This assumes the toolbar background is a plain colour. The bar must be light (luminance
        // above 0.5), and every TextView and the icon must be dark (below 0.2) once blended over
        // it.
        int bar = ((ColorDrawable) toolbar.getBackground()).getColor();
        assertTrue(Color.luminance(bar) > 0.5f);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertTrue(Color.luminance(over(((TextView) toolbar.getChildAt(i)).getCurrentTextColor(), bar)) < 0.2f);
            }
        }
        assertTrue(Color.luminance(over(iconColour, bar)) < 0.2f);
    }

    /**
     * Blends a possibly translucent colour over the opaque bar, channel by channel, because
     * luminance ignores alpha. Alpha 255 gives the colour itself, alpha 0 gives the bar, and black
     * at alpha 128 over white gives about 127 per channel.
     */
    private static int over(int colour, int bar) {
        float a = Color.alpha(colour) / 255f;
        return Color.rgb((int) (Color.red(colour) * a + Color.red(bar) * (1 - a)),
                (int) (Color.green(colour) * a + Color.green(bar) * (1 - a)),
                (int) (Color.blue(colour) * a + Color.blue(bar) * (1 - a)));
    }

    @Test
    public void everyGalleryShowsItsPhotosAsSquareThumbnailsSizedToTheDisplay() throws Exception {
        for (int g = 0; g < Screens.GALLERIES.size(); g++) {
            Class<? extends Activity> galleryClass = Screens.GALLERIES.get(g);
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            assertEquals(TITLES[g], ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
            RecyclerView grid = Screens.showThumbnails(gallery);
            // Each gallery's grid must lay out exactly three cells on the test display.
            assertEquals(3, grid.getChildCount());
            int columns = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
            int width = gallery.getWindowManager().getDefaultDisplay().getWidth();
            for (int i = 0; i < 3; i++) {
                ImageView thumbnail = Screens.thumbnail(grid, i);
                // Cells fill the width in equal integer columns: a 320-pixel display with 3
                // columns expects 106 by 106.
                assertEquals(width / columns, thumbnail.getLayoutParams().width);
                assertEquals(width / columns, thumbnail.getLayoutParams().height);
                // Cell i must show photo(i+1)_thumb.jpg from its own gallery, compared by the
                // decoded centre pixel.
                assertEquals(Screens.centreColour(Screens.asset(galleryClass, "photo" + (i + 1) + "_thumb.jpg")),
                        Screens.centreColour(thumbnail));
            }
        }
    }

    @Test
    public void drawerListsTheGalleriesByTitleAndOpensThePickedOne() {
        AppCompatActivity gallery = Robolectric.buildActivity(Gallery66196.class).setup().get();
        // A gallery is a top screen: the toolbar opens the drawer instead of going up.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        ListView drawer = gallery.findViewById(R.id.drawer_list);
        assertEquals(TITLES.length, drawer.getCount());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], drawer.getItemAtPosition(i));
        }
        // Row 3 is Floral Nails, whose screen is Screens.GALLERIES entry 3, Gallery66200.
        shadowOf(drawer).performItemClick(3);
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery66200.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is replayed to prove that the opened screen really starts with that
        // title.
        Activity picked = Robolectric.buildActivity(Gallery66200.class, opened).setup().get();
        assertEquals(TITLES[3], ((Toolbar) picked.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void tapOnAPhotoOpensItsContentScreenWhichGoesBackUpToTheGallery() throws Exception {
        for (int g = 0; g < Screens.GALLERIES.size(); g++) {
            Class<? extends Activity> galleryClass = Screens.GALLERIES.get(g);
            Activity gallery = Robolectric.buildActivity(galleryClass).setup().get();
            // Taps the second cell, position 1, so the content screen must show photo2.jpg.
            Screens.showThumbnails(gallery).getChildAt(1).performClick();
            Intent opened = shadowOf(gallery).getNextStartedActivity();
            // Each gallery's detail class is its own name followed by _Content.
            assertEquals(galleryClass.getName() + "_Content", opened.getComponent().getClassName());
            assertEquals(1, opened.getIntExtra("index_position", -1));

            AppCompatActivity content = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            assertEquals(TITLES[g], ((Toolbar) content.findViewById(R.id.toolbar)).getTitle());
            assertEquals(Screens.centreColour(Screens.asset(galleryClass, "photo2.jpg")),
                    Screens.centreColour((ImageView) content.findViewById(R.id.photo)));
            assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // The up arrow is tinted with the bar's colorControlNormal.
            Toolbar toolbar = content.findViewById(R.id.toolbar);
            // Falls back to white if the attribute is missing, which would fail the dark-on-light
            // check.
            TypedArray tint = toolbar.getContext().obtainStyledAttributes(new int[] {R.attr.colorControlNormal});
            assertDarkOnTheBar(toolbar, tint.getColor(0, Color.WHITE));
            tint.recycle();
            // Detail screens set up the up arrow instead of the drawer, so no drawer list exists.
            assertNull(content.findViewById(R.id.drawer_list));
            // The up arrow leads where the manifest points: the gallery.
            assertEquals(galleryClass.getName(),
                    content.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
