package com.welnerio.Nail.Polish;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of every screen. onCreate sets the subclass's content view, then, when the screen has a
 * toolbar, makes it the action bar: detail screens whose parent is reachable get the up arrow,
 * the others open the navigation drawer that lists the screens of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (isDetailActivity()) {
                // AppCompat navigates up to the manifest's parent when the arrow is pressed.
                getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                setUpDrawer(toolbar);
            }
        }
    }

    private void setUpDrawer(Toolbar toolbar) {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final String[] classNames = getParentClassNamesArray();
        // Each screen is listed under its manifest label, its title.
        String[] titles = new String[classNames.length];
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classNames.length; i++) {
            try {
                titles[i] = packageManager.getActivityInfo(new ComponentName(this, classNames[i]), 0)
                        .loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                titles[i] = classNames[i];
            }
        }
        ListView list = (ListView) findViewById(R.id.drawer_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawers();
                ActivityLauncher.launch(AndromoActivity.this,
                        new Intent().setClassName(AndromoActivity.this, classNames[position]));
            }
        });
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /** Called when ads are loaded after a delay; ads are not part of this build. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Tells whether a screen can navigate up to a parent. The style names the app's navigation
     * pattern; in the material pattern used here the parent is the one the manifest declares.
     */
    public static class NavigationHelper {
        public boolean isReachable(Activity activity, String style) {
            return NavUtils.getParentActivityName(activity) != null;
        }
    }
}
