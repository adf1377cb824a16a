/*
 * Slides a banner holding an item icon from the screen-height edge to a resting position, holds
 * it, then fades it out, one item at a time. show() loads the icon sprite and resets the
 * animation. draw() is called each frame: it advances a three-phase state (slide, wait, fade)
 * using a time step taken from the GameScene, then draws the top sprite, a second sprite and the
 * icon through chained translations. While a banner is in progress, show() keeps only the latest
 * item, and that item starts once the fade ends.
 */
package com.melverio.game.cityjumper.actor;

import android.app.Activity;

import com.melverio.game.cityjumper.MainActivity;
import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.TaskType;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class BannerSlide {
	private Activity activity;
	private boolean busy;
	private float slideY, startY, shownY;

	private float slideSpeed;
	private float timer;
	private float maxTime;
	private float alpha;
	private float fadeSpeed;

	private int itemId;

	private int phase;
	private float deltaTime;

	private Sprite topSprite;
	private Sprite bottomSprite;
	private Sprite itemSprite;

	private float leftOffset;
	private float midOffsetX, midOffsetY;

	private float rightOffset, lowerOffsetY;

	private TaskType pendingItem;
	private boolean hasPending;

	private GameScene engine;
	private SpriteSheetList resources;

	public BannerSlide(SpriteSheetList spriteList, Activity activity,
			GameScene engine) {
		this.activity = activity;
		this.engine = engine;
		this.resources = spriteList;
		
		topSprite = ((MainActivity) activity).getTextureLoader().loadSprite(spriteList,
				188);

		bottomSprite = ((MainActivity) activity).getTextureLoader().loadSprite(
				spriteList, 379);

		busy = false;
		startY = GameConfig.screenHeight;
		// The resting Y is screen height, less 1.875% of it, less the top sprite's height; for
		// example 800 - 15 - 100 = 685 for an 800-high screen and a 100-high sprite.
		shownY = GameConfig.screenHeight - 0.01875f * GameConfig.screenHeight
				- topSprite.getHeight();
		slideSpeed = 0.3f;

		// leftOffset is the width of the bottom sprite plus region 19's width, and midOffsetX
		// centres that combined width in the top sprite; for example (300 - 200) / 2 = 50.
		leftOffset = bottomSprite.getWidth()
				+ spriteList
						.getRegion(19).width;
		midOffsetX = (topSprite.getWidth() - leftOffset) / 2;

		rightOffset = bottomSprite.getWidth();
		midOffsetY = (topSprite.getHeight() - bottomSprite.getHeight()) / 2.0f;

		// Because draw() applies this value negated after midOffsetY, the icon ends up (top height
		// - region 19 height) / 2 above the banner's base, which centres a region-19-high icon
		// vertically in the top sprite.
		lowerOffsetY = midOffsetY
				- (topSprite.getHeight() - spriteList
						.getRegion(19).height) / 2.0f;

		// The wait lasts until the timer passes 1000 units of the scene's step. fadeSpeed is
		// subtracted once per frame and is not scaled by time, so alpha goes 1, 0.7, 0.4, 0.1,
		// -0.2 and the fade lasts four frames.
		maxTime = 1000;
		fadeSpeed = 0.3f;
	}

	/**
	 * Both the slide and the wait are scaled by this step, so they follow the scene's speed.
	 */
	private void updateDeltaTime() {
		if (engine.isSpeedChanged()) {
			deltaTime = engine.getDeltaTime();
		} else {
			deltaTime = engine.getElapsedStep();
		}
	}

	public void show(TaskType item) {
		if (busy) {
			// Queue only the last item
			hasPending = true;
			pendingItem = item;
		} else {
			busy = true;
			// The value of getImageId() serves as the sprite id for the item icon.
			itemId = item.getImageId();
			
			// The icon sprite is loaded again on each show, using the item's image id.
			itemSprite = ((MainActivity) activity)
					.getTextureLoader().loadSprite(resources, itemId);
			
			timer = 0;
			phase = 0;
			alpha = 1;
			slideY = startY;
		}

	}

	public void draw(GL10 gl) {
		updateDeltaTime();
		switch (phase)
		{
			// Sliding in
			case 0:
				// With a step of 16, slideY drops by 0.3 * 16 = 4.8 per frame. Any overshoot past
				// shownY is clamped, and the wait phase starts there.
				slideY = slideY - slideSpeed * deltaTime;
				if (slideY < shownY) {
					slideY = shownY;
					phase = 1;
				}
				break;

			// Waiting
			case 1:
				timer += deltaTime;
				if (timer > maxTime) {
					phase = 2;
				}
				break;
				
			// Fading out
			case 2:
				alpha = alpha - fadeSpeed;
				if (alpha < 0) {
					// Clearing busy first makes the show() call below start the pending item at
					// once instead of queuing it again. show() sets alpha back to 1, and the
					// return skips drawing for this frame.
					busy = false;
					if (hasPending) {
						show(pendingItem);
						hasPending = false;
						return;
					}
				}
				
				break;
		}

		gl.glPushMatrix();
		// All four channels are scaled by alpha, so colour and opacity fade together.
		gl.glColor4f(alpha, alpha, alpha, alpha);
		// The translations add up: the banner is centred horizontally at slideY, the second sprite
		// is shifted by (midOffsetX, midOffsetY), and the icon is shifted a further rightOffset
		// right and lowerOffsetY down.
		gl.glTranslatef((GameConfig.screenWidth - topSprite.getWidth()) / 2.0f,slideY, 0);
		topSprite.draw(gl);
		gl.glTranslatef(midOffsetX, midOffsetY, 0);
		bottomSprite.draw(gl);
		gl.glTranslatef(rightOffset, -lowerOffsetY, 0);
		itemSprite.draw(gl);
		// The colour is reset so that later drawing is not tinted.
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();

	}

	public boolean isBusy() {
		return busy;
	}
}
