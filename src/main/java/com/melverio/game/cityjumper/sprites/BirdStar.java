package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.sound.SoundData;

import javax.microedition.khronos.opengles.GL10;

/**
 * BirdStar actor - enemy that waits for a short delay, then flies
 * horizontally back and forth between the screen sides.
 * Uses a static body sprite and a marker sprite while waiting, and an
 * animated sprite while flying.
 */
public class BirdStar implements Element {

	/**
	 * 0 while waiting at the spawn point, 1 while flying.
	 */
	private int state;
	private float startTime;
	private float delay;
	private AnimatedSprite flyAnimation;
	private float idleY;
	private Sprite bodySprite;
	private Sprite idleSprite;
	private float spriteHeight;
	private float maxX, minX;
	private float x, y;

	private boolean movingRight;
	private float speed;
	private float screenHeight;
	private float screenWidth;
	private float idleX;
	private GameScene game;
	private int frameCount;
	private int frameIndex;
	private int lastStep;

	public BirdStar(SpriteSheetList sheetList, GameScene game) {

		this.game = game;
		frameCount = ResourceIds.tankIds.length;
		flyAnimation = new AnimatedSprite(sheetList,
				ResourceIds.tankIds);

		spriteHeight = flyAnimation.getHeight();

		minX = GameConfig.sideMargin + flyAnimation.getWidth()
				/ 2;
		maxX = GameConfig.screenWidth - minX;

		screenHeight = GameConfig.screenHeight;
		screenWidth = GameConfig.screenWidth;

		delay = 150f;

		bodySprite = game.getResourceLoader().loadSprite(sheetList,
				ResourceIds.tankIds[0]);
		idleSprite = game.getResourceLoader().loadSprite(sheetList, 114);
	}

	@Override
	public void reset() {

		switch (state) {

		case 0:
			// After 150 units of game time the bird switches to flying. Because state leaves 0
			// here, the pooled element is added and the head's tank counted only once per
			// spawn.
			if (game.getElapsedTime() - startTime > delay) {
				state = 1;
				// Seeds the frame counter with the current step, so the animation does not race
				// through frames for time that passed while waiting.
				lastStep = (int) (game.getElapsedTime() / 50);
				game.addObject(game.getSpritePool().obtainTimedSpark(y, game.getRandom()));
				game.getPlayerGroup().addTank();
			}
			break;

		case 1:

			// Horizontal movement scaled by the frame time
			float t = game.getElapsedStep() * 0.1f;
			if (movingRight) {
				x += speed * t;
				// The bird is clamped at the edge and reverses. Both limits are inset by
				// sideMargin plus half the sprite width.
				if (x > maxX) {
					x = maxX;
					movingRight = false;
				}
			} else {
				x -= speed * t;
				if (x < minX) {
					x = minX;
					movingRight = true;
				}
			}

			int step = (int) (game.getElapsedTime() / 50);
			if (step > lastStep) {
				lastStep++;
				// The fly animation loops back to frame 0 after its last frame.
				if (frameIndex == frameCount - 1) {
					frameIndex = 0;
				} else {
					frameIndex++;
				}
			}
			flyAnimation.setFrame(frameIndex);
		}

	}

	/**
	 * y is centerY lowered by half the body height. The marker position is fixed in screen space
	 * using the scroll distance at spawn time, so later scrolling does not move the marker.
	 */
	public void spawn(float centerY, float hintX) {
		state = 0;
		y = centerY - bodySprite.getHeight() / 2f;

		movingRight = game.getRandom().nextBoolean();

		x = hintX;

		frameIndex = 0;
		idleY = y - game.getScrollDistance() - idleSprite.getHeight();
		idleX = x - idleSprite.getWidth() / 2f;
		speed = 4f + game.getRandom().nextFloat() * 2f;
		startTime = game.getElapsedTime();
	}

	@Override
	public void layout(RectF rect) {
		// The hitbox stays empty for the first half of the delay, so the bird cannot be hit right
		// after it appears.
		if (game.getElapsedTime() - startTime < delay / 2f) {
			rect.bottom = 0;
			rect.top = 0;
			rect.right = 0;
			rect.left = 0;
		} else {
			rect.left = x - flyAnimation.getWidth() / 2f;
			rect.right = x + flyAnimation.getWidth() / 2f;
			rect.top = y + flyAnimation.getHeight();
			rect.bottom = y;
		}
	}

	@Override
	public void draw(GL10 gl) {
		// Culls the bird when it is above the view or more than a sprite height below the bottom
		// of the view.
		float delta = (game.getScrollDistance() + screenHeight - y);
		if (delta < 0 || delta - spriteHeight > screenHeight)
			return;

		float yPose = delta - flyAnimation.getHeight();

		if (state == 0) {
			gl.glPushMatrix();
			// Tints the sprite red. The colour is reset after drawing so later sprites are not
			// affected.
			gl.glColor4f(1f, 0.5f, 0.5f, 1f);
			gl.glTranslatef(x - bodySprite.getWidth() / 2f, screenHeight
					- flyAnimation.getHeight() - yPose, 0);
			bodySprite.draw(gl);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();

			gl.glPushMatrix();
			gl.glTranslatef(idleX, idleY, 0);
			idleSprite.draw(gl);
			gl.glPopMatrix();
		} else {
			gl.glPushMatrix();
			gl.glColor4f(1f, 0.5f, 0.5f, 1f);
			flyAnimation.draw(gl, x, screenHeight - flyAnimation.getHeight() - yPose,
					!movingRight);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}

	}

	@Override
	public float getTopY() {
		return y + spriteHeight;
	}

	@Override
	public SoundData getHitSound() {
		return SoundEffects.hitMammalSound;
	}

	@Override
	public StarType getStarType() {
		return StarType.Birdstar;
	}

	@Override
	public int getScoreValue() {
		return 100;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y + flyAnimation.getHeight() / 2f;
	}

	@Override
	public int getKind() {
		if (x - flyAnimation.getWidth() / 2f < screenWidth
				&& x + flyAnimation.getWidth() / 2f > 0
				&& y + flyAnimation.getHeight() > game.getScrollDistance()
				&& y < game.getScrollDistance() + screenHeight)
			return 0;
		if (y >= game.getScrollDistance() + screenHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * True while the bird is still waiting, before it starts flying.
	 */
	public boolean isIdle() {
		return state == 0;
	}

}
