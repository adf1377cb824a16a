// Stand-in for the prompt client library: shares through Android's own share chooser.
package com.melverio.api.promptclient.share;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {

    private ShareHelper() {
    }

    public static void shareImage(Activity activity, ShareImage image) {
        activity.startActivity(Intent.createChooser(imageIntent(image), "Share"));
    }

    /** Shares the image with a text naming the score and its category. */
    public static void shareScore(Activity activity, String score, String category,
            ShareImage image) {
        Intent intent = imageIntent(image);
        intent.putExtra(Intent.EXTRA_TEXT, "I scored " + score + " in " + category + "!");
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    private static Intent imageIntent(ShareImage image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, image.uri);
        return intent;
    }
}
