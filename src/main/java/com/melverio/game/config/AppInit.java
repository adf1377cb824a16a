/*
 * Copies the stored music setting into GameConfig.soundEnabled once; later changes to the setting
 * are not read here.
 */
package com.melverio.game.config;

import android.app.Activity;

import com.melverio.game.sound.SettingsStore;

/**
 * Runs first in onCreate. The sizes in GameConfig are fixed values; the sound flag comes from the
 * stored music setting, so sounds follow it before the menu is built.
 */
public class AppInit {

    public static void init(Activity activity) {
        GameConfig.soundEnabled = SettingsStore.isMusicOn(activity);
    }
}
