/*
 * Moves a sprite in a straight line at a constant velocity and cycles its frames from three id
 * lists: start, middle and end. start() resets position and timing and may attach this animation
 * to a StarType. Each draw() adds the scene's time step; nothing happens until delay has passed.
 * For the next duration units the frame is drawn centred at start + velocity × (elapsed − delay).
 * Past that, finished is set.
 */
package com.melverio.game.cityjumper.actor;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

public class SpriteAnimation implements Widget {

	private SpriteSheetList resources;
	private Sprite frame;
	/**
	 * The start values are fixed by start(); posX and posY are recomputed from them on each draw.
	 */
	private float posX, startX;
	private float posY, startY;
	private float velocityX, velocityY;
	private float delay;
	private float duration;
	private float elapsed;
	private boolean finished;
	private int state;

	private float deltaTime;

	private int[] frameIdsStart = new int[3];

	private int[] frameIdsMid = new int[1];

	private int[] frameIdsEnd = new int[3];

	private GameScene engine;
	
	public SpriteAnimation(GameScene engine, SpriteSheetList resources) {
		this.resources = resources;
		this.engine = engine;
	}
	
	/**
	 * After a speed change, the step is the engine's per-frame delta; otherwise it is the time elapsed
	 * in the last update.
	 */
	private void updateDeltaTime() {
		if (engine.isSpeedChanged()) {
			deltaTime = engine.getDeltaTime();
		} else {
			deltaTime = engine.getElapsedStep();
		}
	}

	
	/**
	 * Resets timing and position so the instance can be reused; the star type, when given, attaches
	 * this animation.
	 */
	public void start(float x, float y, float delay, float duration, float velocityX, float velocityY, StarType starType) {
		posX = startX = x;
		posY = startY = y;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.delay = delay;
		this.duration = duration;
		this.elapsed = 0;
		this.finished = false;
		if(starType != null) starType.attach(this);

	}
	
	@Override
	public void reset() {
	
	}

	@Override
	public void layout(RectF bounds) {
	
	}

	@Override
	public void draw(GL10 gl) {		
		// A state of -1 marks the animation finished without advancing time or drawing.
		if (state == -1)
		{
			finished = true;
			return;
		}
		
		updateDeltaTime();

		elapsed +=deltaTime ;
		// For example, with delay 100, velocityX 0.2 and elapsed 300, the local time is 200 and
		// posX is startX + 40.
		if(this.delay < elapsed)
		{
			if(elapsed - delay < duration)
			{
				posX =startX + velocityX *(elapsed - delay);
				posY =startY + velocityY *(elapsed - delay);

				// First 80 units use the start frames, the last 100 the end frames
				if(elapsed - delay < 80)
				{
					
					// A new frame is taken every 30 units of the scene's elapsed time, cycling
					// through the list; for example, 95 with three ids picks index 0.
					int i = (int) ((engine.getElapsedTime() / 30) % frameIdsStart.length);
					frame = engine.getResourceLoader().loadSprite(resources, frameIdsStart[i]);
				}
				else if(elapsed - delay >  duration - 100 )
				{
					int i = (int) ((engine.getElapsedTime() / 30) % frameIdsEnd.length);
					frame = engine.getResourceLoader().loadSprite(resources, frameIdsEnd[i]);
				
				}
				else
				{
					int i = (int) ((engine.getElapsedTime() / 30) % frameIdsMid.length);
					
					frame = engine.getResourceLoader().loadSprite(resources, frameIdsMid[i]);
				}
								
				if (frame != null) {
					gl.glPushMatrix();
					// The frame is centred on the current position.
					gl.glTranslatef(posX - frame.getWidth() / 2.0f, posY - frame.getHeight() / 2.0f, 0.0f);
					frame.draw(gl);
					gl.glPopMatrix();
				}
			}
			else
			{
				finished = true;

			}
		}
				
	}

	
	/**
	 * The parameter order is start, end, then middle.
	 */
	public	void	setFrameIds(int[] frameIdsStart,int[] frameIdsEnd,int[] frameIdsMid)
	{
		this.frameIdsStart = frameIdsStart;
		this.frameIdsEnd = frameIdsEnd;
		this.frameIdsMid = frameIdsMid;
	}
	
	
	/**
	 * When finished, elapsed is zeroed as a side effect; finished itself stays true until start()
	 * is called again.
	 */
	public	boolean	isFinished()
	{
		if(finished)
		{
			this.elapsed = 0;
		}
		return finished;
	}
	
}
