/*
 * Reads and writes the music flag in the app's default shared preferences, and hands out the sound
 * player. setMusicOn uses commit, which writes before it returns, so a read right after it sees
 * the new value.
 */
package com.melverio.game.sound;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The stored music setting, and the sound player the game uses.
 */
public class SettingsStore {

	private static final String MUSIC_KEY = "musicOn";

	/**
	 * On until the player turns it off.
	 */
	public static boolean isMusicOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MUSIC_KEY, true);
	}

	public static void setMusicOn(Context context, boolean on) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(MUSIC_KEY, on)
				.commit();
	}

	public static SoundController createSoundController(Context context, SoundData[] sounds) {
		return SoundManager.getInstance(context, sounds);
	}
}
