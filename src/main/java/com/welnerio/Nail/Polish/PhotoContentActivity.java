/*
 * Shows one photo at full size. onCreate runs the base setup, which sets photo_content_main and an
 * up-arrow toolbar, then titles the bar and decodes the asset chosen by the intent's
 * index_position into the photo view. Subclasses pass only the three constructor values, and every
 * other hook returns a fixed answer for a detail screen.
 */
package com.welnerio.Nail.Polish;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's detail screen: the full photo photo_files[index_position] from the gallery's asset
 * folder, with up navigation to the gallery that the manifest names as its parent.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private static final AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;

    /**
     * The folder is joined to a file name with no separator added, so it must end with a slash.
     */
    protected PhotoContentActivity(String assetFolder, int photoFilesId, int titleId) {
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This call must come first: it inflates the layout and installs the toolbar that
        // setToolbarTitle and findViewById rely on.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // A missing extra means index 0, the first entry; index 1 with folder A/ gives A/ followed
        // by the second entry.
        String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(path)) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
