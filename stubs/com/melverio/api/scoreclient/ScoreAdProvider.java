// Stand-in for the score client library: the app's hook that puts its ad into the library's
// leaderboard dialog.
package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

public interface ScoreAdProvider {

    /** Adds the ad to the given layout of a dialog. */
    void attachAd(Activity activity, LinearLayout layout);

    /** Adds a second ad to the given layout of a dialog. */
    void attachSecondaryAd(Activity activity, LinearLayout layout);
}
