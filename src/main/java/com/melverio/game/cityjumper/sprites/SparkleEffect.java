/*
 * Draws a short animation at random spots inside a rectangle that drifts with an Extent, using up
 * to 10 reusable particle slots. configure must run first: it sets the sprite, the number of slots
 * used, the bounds and the extent. Each draw refills any inactive slot at a new random spot and
 * delay, waits out that delay, and then advances the particle one frame per draw until its last
 * frame frees the slot. After the loop, the bounds are shifted by the extent's current drift.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Widget that plays an animation at random spots inside an area that follows
 * an {@link Extent}. Uses a fixed-capacity pool of 10 particles.
 */
public class SparkleEffect implements Widget {
	private static final int POOL_SIZE = 10;

	private AnimatedSprite sprite;
	private boolean active[];
	private float minX, maxX, minY, maxY;
	private float[][] positions;
	private float count;
	private float scales[];
	private int frameIndex[];
	private float duration;
	private float delays[];
	private float elapsed[];
	private boolean started[];

	private float baseMinY;
	private float baseMinX;
	private float baseMaxX;
	private float baseMaxY;
	private GameScene game;
	private float alpha;
	private int frameCount;
	private SpriteSheetList spriteList;
	private Extent extent;

	public SparkleEffect(SpriteSheetList spriteList, GameScene game) {
		positions = new float[POOL_SIZE][2];
		active = new boolean[POOL_SIZE];
		frameIndex = new int[POOL_SIZE];
		delays = new float[POOL_SIZE];
		elapsed = new float[POOL_SIZE];
		started = new boolean[POOL_SIZE];
		scales = new float[POOL_SIZE];
		this.game = game;
		this.spriteList = spriteList;
	}

	private void updateBounds(float offsetX, float offsetY) {
		minX = baseMinX + offsetX;
		maxX = baseMaxX + offsetX;
		maxY = baseMaxY + offsetY;
		minY = baseMinY + offsetY;
	}

	/**
	 * Each position is uniform within the current bounds. The delay is up to three quarters of
	 * duration and the scale is between 0.6 and 1.5.
	 */
	private void spawn(int index) {
		if (!active[index]) {
			positions[index][0] = minX + game.getRandom().nextFloat()
					* (maxX - minX);
			positions[index][1] = minY + game.getRandom().nextFloat()
					* (maxY - minY);
			active[index] = true;
			frameIndex[index] = 0;
			delays[index] = game.getRandom().nextFloat() * duration * 3 / 4;
			elapsed[index] = 0;
			started[index] = false;
			scales[index] = 0.6f + 0.9f * game.getRandom().nextFloat();
		}
	}

	@Override
	public void reset() {
	}

	private void drawParticle(int index, GL10 gl, float offsetX, float offsetY) {
		float ms = game.getElapsedStep();
		// Positions already hold the offset: spawn picks them inside the bounds that updateBounds
		// moved with the extent.
		float x = positions[index][0];
		float y = positions[index][1];
		if (!started[index]) {
			elapsed[index] += ms;
			if (elapsed[index] > delays[index]) {
				started[index] = true;
				if (alpha != 0) {
					game.playSound(SoundEffects.bombBangSound);
				}
			} else {
				return;
			}
		}
		sprite.setFrame(frameIndex[index]);

		// The last frame is still drawn this call. frameIndex then passes frameCount, and the next
		// draw respawns the slot at index 0.
		if (frameIndex[index] == frameCount - 1) {
			active[index] = false;
		}
		frameIndex[index]++;

		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(scales[index], scales[index], 1);
		// Translating, scaling and then shifting back by half the sprite size scales each particle
		// around its own centre.
		gl.glTranslatef(-sprite.getWidth() / 2, -sprite.getHeight() / 2, 0);
		// Every colour channel is multiplied by alpha. At alpha 0 particles are invisible and
		// silent, because the sound check above skips them.
		gl.glColor4f(alpha, alpha, alpha, alpha);
		sprite.draw(gl);
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();
	}

	public void setAlpha(float value) {
		this.alpha = value;
	}

	@Override
	public void layout(RectF rect) {
	}

	@Override
	public void draw(GL10 gl) {
		float offsetX = extent.getDriftX();
		float offsetY = extent.getDriftY();
		for (int i = 0; i < count; i++) {
			spawn(i);
			drawParticle(i, gl, offsetX, offsetY);
		}
		// The bounds move after the loop, so particles spawned in this call use the previous
		// drift.
		updateBounds(offsetX, offsetY);
	}

	/**
	 * activeCount must not exceed POOL_SIZE, because draw indexes every array up to count.
	 */
	public void configure(int[] frameIds, int activeCount, float left,
			float right, float bottom, float top, Extent ext) {
		extent = ext;
		for (int i = 0; i < active.length; i++) {
			active[i] = false;
		}
		this.sprite = new AnimatedSprite(spriteList, frameIds);
		count = activeCount;
		this.frameCount = frameIds.length;
		// Each particle is given 30 time units per frame. With 8 frames, duration is 240 and start
		// delays reach up to 180.
		duration = 30 * this.frameCount;
		// The bounds are inset by half the sprite size only when it fits. With width 32, left 0
		// and right 200, x spans 16 to 184. With right 20, x spans 0 to 20.
		if (this.sprite.getWidth() + left < right) {
			minX = left + this.sprite.getWidth() / 2;
			maxX = right - this.sprite.getWidth() / 2;
		} else {
			minX = left;
			maxX = right;
		}
		if (this.sprite.getHeight() + bottom < top) {
			minY = bottom + this.sprite.getHeight() / 2;
			maxY = top - this.sprite.getHeight() / 2;
		} else {
			minY = bottom;
			maxY = top;
		}
		baseMinX = minX;
		baseMaxX = maxX;
		baseMaxY = maxY;
		baseMinY = minY;
		alpha = 1.0f;
	}

}
