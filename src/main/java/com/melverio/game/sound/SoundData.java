package com.melverio.game.sound;

public class SoundData {

	private int resourceId;

	private boolean looping;

	private float volume;

	/**
	 * Set by SoundManager: a SoundPool sound id when looping, otherwise an index into its
	 * MediaPlayer array.
	 */
	private int playerIndex;

	public SoundData(int resourceId, boolean looping, float volume) {
		this.resourceId = resourceId;
		this.looping = looping;
		this.volume = volume;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setPlayerIndex(int index) {
		this.playerIndex = index;
	}

	public boolean isLooping() {
		return looping;
	}

	public float getVolume() {
		return volume;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

}
