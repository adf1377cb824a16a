// Stand-in for the score client library: the box where the player types the name a score is
// submitted under.
package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.widget.EditText;

public class UsernameEdit extends EditText {

    private static String hintText;

    /** The result waiting for a name, or -1 once it has been submitted. */
    private long scheduledScore = -1;
    private int scheduledCategory;

    public UsernameEdit(Context context) {
        super(context);
        setHint(hintText);
    }

    /** The hint of every box made from now on. */
    public static void setHintText(String text) {
        hintText = text;
    }

    /** A name is accepted when it is not blank. */
    public boolean checkUsername(String username) {
        return username.trim().length() > 0;
    }

    /** Keeps a new result that waits for the player's name, until ScoreUi.submitScore takes it. */
    public void scheduleDelayed(long score, int category) {
        scheduledScore = score;
        scheduledCategory = category;
    }

    /**
     * Takes the waiting result of the category: true the first time after scheduleDelayed, so
     * each result is stored once.
     */
    public boolean takeScheduled(int category) {
        boolean waiting = scheduledScore >= 0 && scheduledCategory == category;
        if (waiting) {
            scheduledScore = -1;
        }
        return waiting;
    }
}
