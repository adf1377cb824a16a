/*
 * Shows a two-part popup centred on the screen and awards a score bonus. start() picks a label
 * sprite by messageType and a points sprite by scoreType + messageType, adds the matching bonus
 * through engine.addBonus and resets the animation state. Each draw() grows the popup from scale
 * 0.3 to 1 while it drifts upward, and fades the label in and then out. After 800 units it also
 * draws the points sprite with its own rise and fade in and out. The popup becomes inactive only
 * when that second fade reaches zero.
 */
package com.melverio.game.cityjumper.actor;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.ResourceLoader;
import com.melverio.game.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class ScorePopup2 {
	
	private float centerX;
	private float centerY;
	private boolean active;
	private float scale, growRate;
	private float alpha, fadeRate;
	private float offsetY, riseSpeed;
	private float fadeProgress, fadeStep;
	private float colorAlpha, fadeOutStep;
	private float offsetY2;
	private boolean fadingOut;
	private boolean reachedFull;
	private float elapsed;
	private float deltaTime;
	private Sprite primarySprite;
	private Sprite secondarySprite;
	private Sprite[] digitSprites;
	private Sprite[] labelSprites;
	private GameScene engine;
	
	private ResourceLoader spriteFactory;

	public ScorePopup2(SpriteSheetList spriteList, GameScene engine) {
		this.engine = engine;
		spriteFactory = engine.getResourceLoader();
		
		// These are indexed by scoreType + messageType, the same index addScore uses, so index 0
		// goes with 500 points and index 4 with 10000.
		digitSprites = new Sprite[5];
		digitSprites[0] = spriteFactory.loadSprite(spriteList, 118);
		digitSprites[1] = spriteFactory.loadSprite(spriteList, 115);
		digitSprites[2] = spriteFactory.loadSprite(spriteList, 117);
		digitSprites[3] = spriteFactory.loadSprite(spriteList, 119);
		digitSprites[4] = spriteFactory.loadSprite(spriteList, 116);
		
		labelSprites = new Sprite[3];
		labelSprites[0] = spriteFactory.loadSprite(spriteList, 121);
		labelSprites[1] = spriteFactory.loadSprite(spriteList, 120);
		labelSprites[2] = spriteFactory.loadSprite(spriteList, 122);
		
		growRate = 0.02f;
		fadeRate = 0.03f;
		fadeStep = 0.02f;
		fadeOutStep = 0.03f;
		riseSpeed = 0.1f;
	}

	/**
	 * Index 0 to 4 maps to 500, 1000, 3000, 5000 and 10000; any other index adds 0. For example,
	 * scoreType 1 and messageType 2 give index 3, which is 5000 points.
	 */
	private void addScore(int scoreId) {
		int points = 0;
		switch (scoreId) {
		case 0:
			points = 500;
			break;
		case 1:
			points = 1000;
			break;
		case 2:
			points = 3000;
			break;
		case 3:
			points = 5000;
			break;
		case 4:
			points = 10000;
			break;
		}
		engine.addBonus(points);
	}

	private void updateDeltaTime() {
		if (engine.isSpeedChanged()) {
			deltaTime = engine.getDeltaTime();
		} else {
			deltaTime = engine.getElapsedStep();
		}
	}

	public void start(float x, float y, int scoreType,
			int messageType) {
		this.active = true;
		this.scale = 0.3f;
		this.alpha = 0.3f;
		this.fadeProgress = 0.3f;
		this.colorAlpha = 0.3f;
		this.elapsed = 0;
		this.offsetY2 = 0;
		this.offsetY = 0;
		this.fadingOut = false;
		this.reachedFull = false;
		
		// The sum must be 0 to 4 to index digitSprites.
		this.primarySprite = digitSprites[scoreType + messageType];
		
		this.secondarySprite = labelSprites[messageType];
		
		addScore(scoreType + messageType);
		
		centerX = GameConfig.screenWidth / 2.0f;
		centerY = GameConfig.screenHeight / 2.0f;
	}
	
	public void draw(GL10 gl) {

		this.updateDeltaTime();
		// The rise is time-scaled: with a step of 16, offsetY grows by 1.6 per frame.
		this.offsetY += this.deltaTime * this.riseSpeed;
		this.elapsed += this.deltaTime;
		// Scale grows by 0.02 per frame, not scaled by time. Starting at 0.3 it reaches 1 after 35
		// frames, and that clamp flips the label from fading in to fading out.
		this.scale += this.growRate;
		if (this.scale > 1.0F) {
			this.scale = 1.0F;
			this.fadingOut = true;
		}

		if (!this.fadingOut) {
			// Starting at 0.3, alpha reaches its 1.0 cap after about 24 frames and holds there
			// until fadingOut is set.
			this.alpha += this.fadeRate;
			if (this.alpha > 1.0F) {
				this.alpha = 1.0F;
			}
		} else {
			this.alpha -= this.fadeRate;
			if (this.alpha < 0.0F) {
				this.alpha = 0.0F;
			}
		}
		gl.glPushMatrix();
		
		gl.glColor4f(alpha, alpha, alpha, alpha);
		gl.glTranslatef(0, this.offsetY, 0);
		// The origin is placed half the scaled height above the centre, the scale is applied, and
		// then the origin moves back by half the unscaled size. The net effect puts the sprite's
		// centre at centerX and its bottom edge on centerY, plus the rise.
		gl.glTranslatef(this.centerX, this.centerY + this.secondarySprite.getHeight() / 2.0f * this.scale, 0);
        gl.glScalef(this.scale, this.scale, 1.0f);
        gl.glTranslatef(-this.secondarySprite.getWidth() / 2.0f, -this.secondarySprite.getHeight() / 2.0f, 0);
		this.secondarySprite.draw(gl);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glPopMatrix();
		
		// fadeProgress climbs 0.02 per frame from 0.3 and caps after 35 frames. Until then
		// colorAlpha rises by 0.03 per frame, and afterwards it falls by 0.03 per frame.
		if (this.elapsed > 800.0F) {
			this.offsetY2 += this.deltaTime * this.riseSpeed;
			this.fadeProgress += this.fadeStep;
			if (this.fadeProgress > 1.0F) {
				this.fadeProgress = 1.0F;
				this.reachedFull = true;
			}

			if (!this.reachedFull) {
				this.colorAlpha += this.fadeOutStep;
				if (this.colorAlpha > 1.0F) {
					this.colorAlpha = 1.0F;
				}
			} else {
				this.colorAlpha -= this.fadeOutStep;
				if (this.colorAlpha < 0.0F) {
					this.colorAlpha = 0.0F;
					// active is cleared only here, when the points sprite has faded fully out.
					this.active = false;
				}
			}
			gl.glPushMatrix();
			gl.glColor4f(colorAlpha, colorAlpha, colorAlpha, colorAlpha);
			gl.glTranslatef(0, this.offsetY2, 0);
			gl.glTranslatef(this.centerX, this.centerY + this.primarySprite.getHeight() / 2.0f * this.scale, 0);
	        gl.glScalef(this.scale, this.scale, 1.0f);
	        gl.glTranslatef(-this.primarySprite.getWidth() / 2.0f, -this.primarySprite.getHeight() / 2.0f, 0);
			this.primarySprite.draw(gl);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			gl.glPopMatrix();
		}

	}

	public boolean isActive() {
		return this.active;
	}
}
