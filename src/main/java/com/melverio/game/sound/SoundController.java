/*
 * Plays or pauses a sound described by SoundData; SoundManager implements it.
 */
package com.melverio.game.sound;

public interface SoundController {

	void play(SoundData player);

	void pause(SoundData player);
}
