// Stand-in for the prompt client library: readies an asset image for sharing.
package com.melverio.api.promptclient.share;

import android.app.Activity;

public final class ShareAssets {

    private ShareAssets() {
    }

    public static ShareImage prepare(Activity activity, String assetPath) {
        return ShareImage.fromAsset(activity, assetPath);
    }
}
