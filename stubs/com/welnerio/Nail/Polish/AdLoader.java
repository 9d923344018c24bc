/*
 * Stand-in for the ad service, which is not part of this build: it loads no ad and leaves the
 * screen's ad layout empty.
 */
package com.welnerio.Nail.Polish;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
