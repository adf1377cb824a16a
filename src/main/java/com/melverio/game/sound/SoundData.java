package com.melverio.game.sound;

public class SoundData {

	private int resourceId;

	private boolean pooled;

	private float volume;

	/**
	 * Set by SoundManager: a SoundPool sound id when pooled, otherwise an index into its
	 * MediaPlayer array.
	 */
	private int playerIndex;

	public SoundData(int resourceId, boolean pooled, float volume) {
		this.resourceId = resourceId;
		this.pooled = pooled;
		this.volume = volume;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setPlayerIndex(int index) {
		this.playerIndex = index;
	}

	public boolean isPooled() {
		return pooled;
	}

	public float getVolume() {
		return volume;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

}
