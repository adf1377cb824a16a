// Stand-in for the score client library: submits scores and shows the leaderboard. A plain local
// stand-in of the score server keeps each category's best scores on the device, in shared
// preferences; nothing goes over the network.
package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.api.scoreclient.ScoreAdProvider;
import com.melverio.api.scoreclient.widget.UsernameEdit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScoreUi {

    /** The app's onCreateDialog answers this id with createDialog. */
    private static final int SUBMITTED_DIALOG = 1111;

    private static final String PREFS = "scoreclient";
    private static final String NAME = "name";
    private static final String SCORE = "score";

    private ScoreUi() {
    }

    /**
     * Submits the score under the name typed in the activity's UsernameEdit. A blank name is
     * refused with a toast and nothing is stored. Either way the listener gets the name.
     */
    public static void submitScore(Activity activity, ScoreAdProvider adProvider, int category,
            long score, ScoreSubmitListener listener) {
        UsernameEdit box = findUsernameEdit(activity.getWindow().getDecorView());
        String username = box == null ? "" : box.getText().toString().trim();
        if (box != null && box.checkUsername(username)) {
            if (box.takeScheduled(category)) {
                addScore(activity, category, username, score);
            }
            // One name per result; the game enables the box again for the next one.
            box.setEnabled(false);
            activity.showDialog(SUBMITTED_DIALOG);
        } else {
            Toast.makeText(activity, "Please enter a username", Toast.LENGTH_SHORT).show();
        }
        listener.onScoreSubmitted(username);
    }

    /** The dialog that confirms a submitted score; onOk may be null. */
    public static Dialog createDialog(Activity activity, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(activity)
                .setMessage("Your score has been submitted.")
                .setPositiveButton(android.R.string.ok, onOk)
                .create();
    }

    /**
     * Shows the category's leaderboard, highest score first, in the configured colours, with the
     * provider's ad below the list when withAd is set.
     */
    public static void showScores(Activity activity, ScoreAdProvider adProvider, int category,
            boolean withAd) {
        ScoreConfig config = ScoreClient.getConfig(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(config.getTheme().primary);
        addRow(layout, config.getCategories()[category], 22);
        List<JSONObject> scores = loadScores(activity, category);
        for (int i = 0; i < scores.size(); i++) {
            addRow(layout, (i + 1) + ". " + scores.get(i).optString(NAME) + "   "
                    + scores.get(i).optLong(SCORE), 16);
        }
        if (scores.isEmpty()) {
            addRow(layout, "No scores yet", 16);
        }
        if (withAd) {
            LinearLayout adArea = new LinearLayout(activity);
            layout.addView(adArea);
            adProvider.attachAd(activity, adArea);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        new AlertDialog.Builder(activity)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static void addRow(LinearLayout layout, String text, float size) {
        TextView row = new TextView(layout.getContext());
        row.setText(text);
        row.setTextSize(size);
        row.setTextColor(ScoreClient.getConfig(layout.getContext()).getTheme().secondary);
        row.setPadding(16, 8, 16, 8);
        layout.addView(row);
    }

    private static UsernameEdit findUsernameEdit(View view) {
        if (view instanceof UsernameEdit) {
            return (UsernameEdit) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                UsernameEdit found = findUsernameEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The category's stored scores, highest first. */
    private static List<JSONObject> loadScores(Context context, int category) {
        List<JSONObject> scores = new ArrayList<JSONObject>();
        try {
            JSONArray stored = new JSONArray(prefs(context).getString(SCORE + category, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                scores.add(stored.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return scores;
    }

    /** Adds one entry and keeps the best list-size entries, highest first. */
    private static void addScore(Context context, int category, String username, long score) {
        List<JSONObject> scores = loadScores(context, category);
        try {
            scores.add(new JSONObject().put(NAME, username).put(SCORE, score));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // A stable sort: of equal scores the earlier one stays above.
        Collections.sort(scores, (a, b) -> Long.compare(b.optLong(SCORE), a.optLong(SCORE)));
        JSONArray kept = new JSONArray();
        int listSize = ScoreClient.getConfig(context).getListSize();
        for (int i = 0; i < scores.size() && i < listSize; i++) {
            kept.put(scores.get(i));
        }
        prefs(context).edit().putString(SCORE + category, kept.toString()).commit();
    }
}
