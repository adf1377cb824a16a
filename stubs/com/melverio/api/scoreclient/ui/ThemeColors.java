// Stand-in for the score client library: the two colours of its dialogs.
package com.melverio.api.scoreclient.ui;

public class ThemeColors {

    /** Background colour. */
    public final int primary;
    /** Text colour. */
    public final int secondary;

    public ThemeColors(int primary, int secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
