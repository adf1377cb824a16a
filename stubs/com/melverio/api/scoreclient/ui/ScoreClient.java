// Stand-in for the score client library: the entry point that hands out its one configuration.
package com.melverio.api.scoreclient.ui;

import android.content.Context;

public final class ScoreClient {

    private static final ScoreConfig config = new ScoreConfig();

    private ScoreClient() {
    }

    public static ScoreConfig getConfig(Context context) {
        return config;
    }
}
