// Stand-in for the prompt client library: a dialog that asks the player whether to share.
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.app.AlertDialog;

import com.melverio.api.promptclient.share.ShareHelper;
import com.melverio.api.promptclient.share.ShareImage;
import com.melverio.api.promptclient.share.ShareType;

public final class SharePrompt {

    private SharePrompt() {
    }

    /** Asks whether to share the score; yes shares it with ShareHelper.shareScore. */
    public static void show(final Activity activity, boolean cancelable, ShareType type,
            final String score, final String category, final ShareImage image) {
        new AlertDialog.Builder(activity)
                .setTitle("Share")
                .setMessage("You scored " + score + " in " + category + ". Share it?")
                .setCancelable(cancelable)
                .setPositiveButton("Share",
                        (dialog, which) -> ShareHelper.shareScore(activity, score, category, image))
                .setNegativeButton("Not now", null)
                .show();
    }
}
