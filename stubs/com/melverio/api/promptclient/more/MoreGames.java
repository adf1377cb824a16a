// Stand-in for the prompt client library: its "more games" catalogue of the maker's other games.
// Without the network it is a plain dialog that says so, with the app's ad attached.
package com.melverio.api.promptclient.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MoreGames {

    private MoreGames() {
    }

    public static void show(Activity activity, MoreAdProvider adProvider) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText("No other games to show offline.");
        text.setPadding(16, 16, 16, 16);
        layout.addView(text);
        LinearLayout adArea = new LinearLayout(activity);
        layout.addView(adArea);
        adProvider.attachAd(activity, adArea);
        new AlertDialog.Builder(activity)
                .setTitle("More games")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
