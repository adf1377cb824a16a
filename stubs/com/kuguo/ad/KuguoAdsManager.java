// Stand-in for the push-ad SDK: its manager. Every call does nothing.
package com.kuguo.ad;

import android.app.Activity;

public class KuguoAdsManager {

    private static final KuguoAdsManager instance = new KuguoAdsManager();

    public static KuguoAdsManager getInstance() {
        return instance;
    }

    public void setCooId(Activity activity, String cooId) {
    }

    public void receivePushMessage(Activity activity, boolean receive) {
    }

    public void showKuguoSprite(Activity activity, int position) {
    }
}
