/*
 * Runs a non-scoring element that shows a row of repeated text and an animation at a fixed world
 * height. start sets the height, sizes the text row to cover the screen and picks a random
 * horizontal offset. It also restarts the animation and the fade. Each reset fades alpha in and
 * advances the animation, and draw places both pieces relative to the scroll distance.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.TextSequence;
import com.melverio.game.sound.SoundData;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class TimedSpark implements Element {

	private int lastStep;
	/**
	 * The sprite and the text sequence are static and shared by every instance. Each construction
	 * replaces them, so all instances draw the most recently built ones.
	 */
	private static TextSequence textSequence;
	private int frameCount;
	private int frameIndex;
	private static AnimatedSprite sprite;
	private float alpha;
	private float alphaStep;
	private GameScene game;
	private float baseY;

	private float yOffset;
	private boolean running;
	private int offsetX;
	private SpriteSheetList spriteList;

	public TimedSpark(SpriteSheetList sheetList, GameScene game) {
		this.spriteList = sheetList;
		this.game = game;
		yOffset = sheetList.getRegion(280).height;
		sprite = new AnimatedSprite(sheetList, ClimberImageIds.sparkFrames);

		frameCount = ClimberImageIds.sparkFrames.length;
		alphaStep = 0.04f;
		textSequence = new TextSequence(spriteList, 144);
	}

	@Override
	public void reset() {
		// Alpha rises by 0.04 per reset and is capped at 1, so it reaches full opacity after 25
		// calls from 0.
		if (alpha + alphaStep > 1.0f) {
			alpha = 1;
		} else {
			alpha += alphaStep;
		}
		if (running) {
			int step = (int) (game.getElapsedTime() / 50);
			// Only one frame is advanced per call, even if several 50-unit steps have passed. On
			// its last frame the animation stops and the frame is held.
			if (step > lastStep) {
				lastStep++;
				// Once frameIndex reaches the last frame, the effect stops running and the sprite
				// stays on that frame.
				if (frameIndex == frameCount - 1) {
					running = false;
					return;
				}
				frameIndex++;
			}
			sprite.setFrame(frameIndex);
		}
	}

	public void start(float y, Random rand) {
		running = true;
		baseY = y;

		// Repeat the text often enough to cover the screen width
		int times = (int) (GameConfig.screenWidth / textSequence.getWidth() + 1);
		// times * width exceeds screenWidth, so the bound stays above 80 and nextInt gets a
		// positive value. For example, with screen 480 and text 100, times is 5 and the offset
		// falls in 0 to 99.
		offsetX = rand.nextInt((int) (textSequence.getWidth() * times
				- (GameConfig.screenWidth - 80)));
		textSequence.setColumnCount(times);

		frameIndex = 0;
		// Starting from the current step means the first frame change waits for the next 50-unit
		// boundary.
		lastStep = (int) (game.getElapsedTime() / 50);
		alpha = 0;
	}

	@Override
	public void layout(RectF rect) {
		rect.bottom = 0;
		rect.top = 0;
		rect.right = 0;
		rect.left = 0;

	}

	@Override
	public void draw(GL10 gl) {
		if (game == null)
			return;
		// With scroll 1000, screenHeight 800 and baseY 1500, delta is 300 and the text is drawn at
		// y = 500 minus its height. Drawing is skipped when delta is below -14 or above
		// screenHeight.
		long delta = (long) (game.getScrollDistance() + GameConfig.screenHeight - baseY);
		if (delta + 14 < 0 || delta > GameConfig.screenHeight) {
			return;
		}

		float y = GameConfig.screenHeight - delta - textSequence.getHeight();

		gl.glPushMatrix();
		gl.glColor4f(alpha, alpha, alpha, alpha);
		gl.glTranslatef(GameConfig.sideMargin - 3 - offsetX, y, 0);
		textSequence.draw(gl);

		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(GameConfig.sideMargin - 2, y, 0);
		sprite.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public float getTopY() {
		return baseY + yOffset;
	}

	@Override
	public SoundData getHitSound() {
		return null;
	}

	@Override
	public StarType getStarType() {
		return null;
	}

	@Override
	public int getScoreValue() {
		return 0;
	}

	@Override
	public float getX() {
		return 0;
	}

	@Override
	public float getY() {
		return 0;
	}

	@Override
	public int getKind() {
		if (textSequence == null) {
			return -1;
		}
		// The result is 1 outside the same window that draw uses, and -1 otherwise. It is never 0.
		long delta = (long) (game.getScrollDistance() + GameConfig.screenHeight - baseY);
		if (delta + 14 < 0 || delta > GameConfig.screenHeight) {
			return 1;
		}
		return -1;
	}

	@Override
	public boolean isActive() {
		return true;
	}

}
