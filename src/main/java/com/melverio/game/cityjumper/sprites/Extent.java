package com.melverio.game.cityjumper.sprites;

/**
 * Only a horizontal span, left and right x; no vertical bounds.
 */
public interface Extent {
	float getLeft();
	float getRight();
}
