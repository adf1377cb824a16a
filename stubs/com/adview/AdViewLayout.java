// Stand-in for the ad-mediation SDK: the layout that would hold its banners. An empty LinearLayout
// that shows nothing.
package com.adview;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdViewLayout extends LinearLayout {

    public AdViewLayout(Activity activity, String key) {
        super(activity);
    }
}
