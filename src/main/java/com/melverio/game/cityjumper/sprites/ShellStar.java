/*
 * Places a stationary animated shell at a fixed x on the left or right side, with its frame chosen
 * from elapsed time alone. reset(long, boolean) places it. draw and getTopY share a fixed 15-unit
 * margin, and getKind always reports -1.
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

public class ShellStar implements Element {

	private GameScene world;
	private float x;
	private long y;
	private boolean facingLeft;

	private AnimatedSprite sprite;

	public ShellStar(SpriteSheetList spriteSheetList, GameScene world) {
		this.world = world;
		sprite = new AnimatedSprite(spriteSheetList, ResourceIds.shellEmptyIds);
	}

	@Override
	public void reset() {
		// The cast binds before the division, so the elapsed time is truncated to int and then
		// divided: 1234 gives frame 24.
		sprite.setFrame((int) world.getElapsedTime() / 50);
	}

	public void reset(long yPos, boolean onLeft) {
		facingLeft = onLeft;
		y = yPos;
		if (facingLeft) {
			// Both x positions come straight from GameConfig and are not derived from the sprite
			// width.
			x = GameConfig.shellLeftX;
		} else {
			x = GameConfig.shellRightX;
		}
	}

	@Override
	public void layout(RectF rect) {
		rect.left = x - sprite.getWidth() / 2;
		rect.right = x + sprite.getWidth() / 2;

		rect.top = y + sprite.getHeight();
		rect.bottom = y;
	}

	@Override
	public void draw(GL10 gl) {
		float floatY = world.getScrollDistance() + GameConfig.viewHeight - y;

		// The shell is skipped when y lies above the top of the view or more than 15 units below
		// its bottom, and 15 is also the height getTopY adds.
		if (floatY < 0) {
			return;
		} else if (floatY - 15 > GameConfig.viewHeight) {
			return;
		}
		float yToScreen = GameConfig.viewHeight - floatY;
		gl.glPushMatrix();

		sprite.draw(gl, x, yToScreen, !facingLeft);
		gl.glPopMatrix();
	}

	@Override
	public SoundData getHitSound() {
		return SoundEffects.shellOnSound;
	}

	@Override
	public int getScoreValue() {
		return 300;
	}

	@Override
	public float getTopY() {
		return y + 15;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		// Returns y itself, the bottom edge used by layout, not a centre.
		return y;
	}

	@Override
	public StarType getStarType() {
		return StarType.Shellstar;
	}

	@Override
	public int getKind() {
		return -1;
	}

	@Override
	public boolean isActive() {
		return true;
	}
}
