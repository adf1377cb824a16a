// Stand-in for the score client library: told when the player has pressed submit.
package com.melverio.api.scoreclient.ui;

public interface ScoreSubmitListener {

    /**
     * Called after each submit with the name typed in the username box; the score was stored only
     * if UsernameEdit.checkUsername accepts that name.
     */
    void onScoreSubmitted(String username);
}
