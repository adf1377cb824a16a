/*
 * Places an animated hazard against the left or right wall at a given height, holds it on its
 * first frame until the scroll distance comes within triggerDistance of it, then plays the
 * remaining frames once and stays on the last. reset(long, boolean) positions and rearms it, and
 * the no-argument reset advances the animation after that. layout trims the hitbox on the side
 * away from the wall. draw turns the world height y into a screen height by subtracting the scroll
 * distance.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.sound.SoundData;

import javax.microedition.khronos.opengles.GL10;

public class BadguyStar2 implements Element {

	private GameScene world;
	private float x;
	private long y;
	private boolean facingLeft;
	private boolean triggered;
	private float triggerDistance;
	private float rightX;
	private float leftX;
	private AnimatedSprite sprite;
	private int lastStep;
	private int frameIndex;
	private float screenHeight;
	private float viewWidth;
	private float spriteHeight;
	private float inset;

	public BadguyStar2(SpriteSheetList spriteSheetList, GameScene world) {
		sprite = new AnimatedSprite(spriteSheetList, ResourceIds.machineIds);

		// The lead grows with the frame count at 20 units per frame, so 10 frames start the
		// animation triggerOffset + 200 units early.
		triggerDistance = (GameConfig.triggerOffset) + ResourceIds.machineIds.length * 50
			* 0.4F;
		this.world = world;
		viewWidth = GameConfig.viewWidth;
		screenHeight = GameConfig.viewHeight;
		leftX = GameConfig.sideOffset + sprite.getWidth() / 2 - 60 / 255.0f
				* sprite.getWidth();
		// mirrored position on the other side
		rightX = viewWidth - leftX;
		// The height serves as the vertical margin in draw and getTopY.
		spriteHeight = sprite.getHeight();
		// Width removed from one side of the hitbox in layout.
		inset = 0.3493976F * sprite.getWidth();
	}

	@Override
	public void reset() {

		// Once frameIndex reaches the last frame the sprite is no longer touched, so it keeps that
		// frame until the next positioning call.
		if (frameIndex != ResourceIds.machineIds.length - 1) {
			if (!triggered) {
				// The animation starts when the scroll distance passes y - triggerDistance, and
				// lastStep records the current 50-unit time step as its starting point.
				if (world.getScrollDistance() > y - triggerDistance) {
					triggered = true;
					lastStep = (int) (world.getElapsedTime() / 50);
				}
				sprite.setFrame(0);
			} else {
				// At most one frame advances per call, and only once the 50-unit step count has
				// moved past lastStep, so after a long pause frames catch up one per call instead
				// of jumping.
				if (lastStep < (int) (world.getElapsedTime() / 50) && frameIndex < ResourceIds.machineIds.length - 1) {
					lastStep++;
					frameIndex++;
				}
				sprite.setFrame(frameIndex);
			}
		}
	}

	public void reset(long yPos, boolean onLeft) {
		y = yPos;
		facingLeft = onLeft;
		if (facingLeft) {
			x = leftX;
		} else {
			x = rightX;
		}
		triggered = false;
		frameIndex = 0;
		lastStep = 0;
	}

	@Override
	public void layout(RectF rect) {
		if (facingLeft) {
			rect.left = x - sprite.getWidth() / 2;
			rect.right = x + sprite.getWidth() / 2
					- inset;
		} else {
			rect.left = x - sprite.getWidth() / 2
					+ inset;
			rect.right = x + sprite.getWidth() / 2;
		}
		// World y grows upward, so the top is y plus the sprite height and the bottom is y itself.
		rect.top = y + sprite.getHeight();
		rect.bottom = y;
	}

	@Override
	public void draw(GL10 gl) {
		// Same visibility test as ShellStar, with spriteHeight as the lower margin.
		float floatY = world.getScrollDistance() + screenHeight - y;

		if (floatY < 0) {
			return;
		} else if (floatY - spriteHeight > screenHeight) {
			return;
		}
		// This works out to y minus the scroll distance.
		float yToScreen = screenHeight - floatY;
		gl.glPushMatrix();

		// The last argument mirrors the sprite when it sits on the right wall.
		sprite.draw(gl, x, yToScreen, !facingLeft);
		gl.glPopMatrix();
	}

	@Override
	public SoundData getHitSound() {
		return SoundEffects.hitBadguySound;
	}

	@Override
	public int getScoreValue() {
		return 300;
	}

	@Override
	public float getTopY() {
		return y + spriteHeight;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y + sprite.getHeight() / 2;
	}

	@Override
	public StarType getStarType() {
		return StarType.Badguystar;
	}

	@Override
	public int getKind() {
		// 0 while inside the view on both axes, 1 once above it, -1 otherwise.
		if (x - sprite.getWidth() / 2 < viewWidth && x + sprite.getWidth() / 2 > 0
				&& y + sprite.getHeight() > world.getScrollDistance()
				&& y < world.getScrollDistance() + screenHeight) {
			return 0;
		}
		if (y >= world.getScrollDistance() + screenHeight) {
			return 1;
		}
		return -1;
	}

	@Override
	public boolean isActive() {
		return true;
	}
}
