/*
 * Loads a fixed set of sounds once and plays or pauses them on request. The constructor loads
 * pooled sounds into a SoundPool and gives every other sound its own looping MediaPlayer, writing
 * the pool id or array index back into each SoundData. play and pause read that stored value, so
 * they need the same SoundData objects given at construction.
 */
package com.melverio.game.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.melverio.game.config.GameConfig;

public class SoundManager implements SoundController {
	private static SoundManager instance;
	/**
	 * Allows up to 5 pooled sounds playing at once on the music stream.
	 */
	protected SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private MediaPlayer[] players;

	public SoundManager(Context context, SoundData[] dataArr) {
		// Counts non-pooled sounds first so the players array is sized exactly.
		int playerCount = 0;
		for (SoundData data : dataArr) {
			if (!data.isPooled()) {
				playerCount++;
			}
		}
		players = new MediaPlayer[playerCount];
		int playerIndex = 0;
		int soundId = 0;

		// Flagged sounds are loaded into the SoundPool; all others get their own looping MediaPlayer
		for (SoundData data : dataArr) {

			if (data.isPooled()) {
				soundId = soundPool.load(context, data.getResourceId(), 1);
				data.setPlayerIndex(soundId);
			} else {
				MediaPlayer player = MediaPlayer.create(context
						.getApplicationContext(), data.getResourceId());
				player.setLooping(true);
				player.setVolume(data.getVolume(), data.getVolume());
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				this.players[playerIndex] = player;
				data.setPlayerIndex(playerIndex);
				playerIndex++;
			}
		}
	}

	/**
	 * Only the first call builds the instance; later calls return it and ignore their arguments.
	 */
	public static SoundManager getInstance(Context context, SoundData[] sounds) {
		if (instance == null) {
			synchronized (SoundManager.class) {
				if (instance == null) {
					instance = new SoundManager(context, sounds);
				}
			}
		}
		return instance;
	}

	private void startPlayer(MediaPlayer player) {
		if (GameConfig.soundEnabled) {
			try {
				if (!player.isPlaying()) {
					player.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	private void pausePlayer(MediaPlayer player) {
		try {
			if (player.isPlaying()) {
				player.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void play(SoundData sound) {
		// With sound disabled, play does nothing, while pause still stops looping players.
		if (GameConfig.soundEnabled) {
			if (sound.isPooled()) {
				soundPool.play(sound.getPlayerIndex(), sound.getVolume(),
						sound.getVolume(), 1, 0, 1.0f);
			} else {
				MediaPlayer p = this.players[sound.getPlayerIndex()];
				startPlayer(p);
			}
		}
	}

	@Override
	public void pause(SoundData sound) {
		if (!sound.isPooled()) {
			MediaPlayer p = this.players[sound.getPlayerIndex()];
			pausePlayer(p);
		}

	}

}
