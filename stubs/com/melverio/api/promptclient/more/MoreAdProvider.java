// Stand-in for the prompt client library: the app's hook that puts its ad into the library's
// "more games" dialog.
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.widget.LinearLayout;

public interface MoreAdProvider {

    /** Adds the ad to the given layout of a dialog. */
    void attachAd(Activity activity, LinearLayout layout);

    /** Adds a second ad to the given layout of a dialog. */
    void attachSecondaryAd(Activity activity, LinearLayout layout);
}
