// Stand-in for the banner ad SDK: the banner view. It is a plain View that draws nothing and loads
// nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
    }

    /** Would fetch and show an ad; the stand-in shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
