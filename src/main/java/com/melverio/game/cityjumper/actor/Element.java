package com.melverio.game.cityjumper.actor;

import com.melverio.game.opengl.ui.Widget;
import com.melverio.game.sound.SoundData;

/**
 * A widget that also reports position, top edge, kind and whether it is active.
 */
public interface Element extends Widget {

	public float getX();
	
	public float getY();
	
	public float getTopY();
	
	public StarType getStarType();

	public int getKind();

	public int getScoreValue();
	
	public SoundData getHitSound();
	
	public boolean isActive();



}
