package com.melverio.game.cityjumper.actor;

import com.melverio.game.opengl.ui.Widget;
import com.melverio.game.sound.SoundData;

/**
 * A widget that also reports position, radius, kind and whether it is active.
 */
public interface Element extends Widget {

	public float getX();
	
	public float getY();
	
	public float getRadius();
	
	public StarType getListener();

	public int getKind();

	public int getFrameCount();
	
	public SoundData getSprite();
	
	public boolean isActive();



}
