/*
 * Configures the score client when the application starts: its categories, a list size of 15, a
 * two-color theme, and the username field's hint text.
 */
package com.melverio.game.cityjumper;

import android.app.Application;
import android.graphics.Color;

import com.melverio.api.scoreclient.ui.ScoreClient;
import com.melverio.api.scoreclient.ui.ScoreConfig;
import com.melverio.api.scoreclient.ui.ThemeColors;
import com.melverio.api.scoreclient.widget.UsernameEdit;

public class GameApplication extends Application {
    /**
     * The score client gets this as its category list; it holds a single entry.
     */
    public static final String[] categories = {"Classic"};

    @Override
    public void onCreate() {
        super.onCreate();
        ScoreConfig builder = ScoreClient.getConfig(this);
        builder.setCategories(categories);
        builder.setListSize(15);
        int primaryColor = Color.rgb(2, 133, 126);
        int secondaryColor = Color.rgb(255, 255, 255);
        builder.setTheme(new ThemeColors(primaryColor, secondaryColor));
        UsernameEdit.setHintText("点击即可输入");
    }
}
