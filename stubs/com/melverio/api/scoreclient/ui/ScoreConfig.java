// Stand-in for the score client library: its settings, set once by the app at startup.
package com.melverio.api.scoreclient.ui;

public class ScoreConfig {

    private String[] categories;
    private int listSize;
    private ThemeColors theme;

    ScoreConfig() {
    }

    /** The score categories; a category is an index into this array. */
    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public String[] getCategories() {
        return categories;
    }

    /** How many of the best scores a leaderboard keeps and lists. */
    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public int getListSize() {
        return listSize;
    }

    public void setTheme(ThemeColors theme) {
        this.theme = theme;
    }

    public ThemeColors getTheme() {
        return theme;
    }
}
