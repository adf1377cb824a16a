package com.melverio.game.cityjumper.sprites;

/**
 * How far the owner has moved, in x and y, since an effect area was set around it.
 */
public interface Extent {
	float getDriftX();
	float getDriftY();
}
