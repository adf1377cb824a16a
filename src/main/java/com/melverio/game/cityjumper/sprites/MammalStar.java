/*
 * Runs an enemy element that waits until the scroll distance reaches a trigger height and then
 * crosses the screen horizontally. start records the world y, the side and the speed, and derives
 * the trigger. Each reset measures the time since the previous call. In a first phase, which lasts
 * until 2300 units of time have accumulated, y is pinned a fixed offset above the scroll so the
 * element keeps its screen height while x moves toward baseX or rangeX and stops there. After that
 * it keeps moving in x while y falls back relative to the scroll.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.common.ScreenLayout;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.sound.SoundData;

import javax.microedition.khronos.opengles.GL10;

public class MammalStar implements Element {

	private float triggerY;
	private long y;
	private float x;
	private float screenWidth;
	private float spriteHeight;
	private float bottomInset;
	private float sideInset;

	private GameScene game;
	private float distance;
	private float rangeX;
	private boolean facingLeft;
	private float baseX;
	private float leftStartX;
	private float speed;
	private float rightStartX;
	private float velocity;
	private float travelDistance;
	private AnimatedSprite sprite;

	private long lastTime;

	public MammalStar(SpriteSheetList spriteList, GameScene game) {

		this.game = game;
		sprite = new AnimatedSprite(spriteList, ResourceIds.planeIds);
		baseX = ScreenLayout.baseX;
		rangeX = ScreenLayout.rangeX;
		// The height is truncated to whole pixels for culling and for getTopY.
		spriteHeight = (int) sprite.getHeight();
		screenWidth = GameConfig.screenWidth;

		bottomInset = sprite.getHeight() * 4f / 75f;
		sideInset = sprite.getWidth() * 6f / 75f;
	}

	@Override
	public void reset() {
		float frameTime = game.getElapsedTime() - lastTime;
		// With speed 0.5, screenWidth 480, baseX 80 and an offset difference of 400, velocity is
		// 0.5 * 400 / 400 = 0.5 per unit of time.
		velocity = speed * (screenWidth - baseX)
		/ (GameConfig.upperSpawnOffset - GameConfig.lowerSpawnOffset);

		// Before the trigger, x and y do not change. lastTime is still updated below, so waiting
		// time never counts toward travelDistance.
		if (game.getScrollDistance() > triggerY) {

			if (travelDistance < 2300f) {
				travelDistance += frameTime;
				float d = velocity * travelDistance;

				// Pinning y to the scroll distance plus upperSpawnOffset keeps the element at a
				// constant screen height during the first phase.
				y = (long) (game.getScrollDistance() + GameConfig.upperSpawnOffset);
				if (facingLeft) {
					// When facingLeft is true, x grows from leftStartX and is clamped at baseX.
					// Otherwise it shrinks from rightStartX and is clamped at rangeX.
					if (x < baseX) {
						x = leftStartX + d;
					} else if (x > baseX) {
						x = baseX;
					}
				} else if (!facingLeft) {
					if (x > rangeX) {
						x = rightStartX - d;
					} else if (x < rangeX) {
						x = rangeX;
					}
				}
			} else {
				distance += frameTime;
				float d = velocity * distance;

				// distance restarts from 0, so the descent speed * distance begins at the pinned
				// height and x continues from the clamp point.
				y = (long) (game.getScrollDistance() + GameConfig.upperSpawnOffset - speed
						* distance);
				if (facingLeft) {
					x = baseX + d;
				} else {
					x = rangeX - d;
				}
			}
		}

		// Storing the time here makes the next frameTime the interval between two resets. start
		// resets it so that time before spawning is not counted.
		lastTime = game.getElapsedTime();

		sprite.setFrame((int) (game.getElapsedTime() / 50));

	}

	public void start(long y, boolean left, float speed) {
		this.y = y;
		this.facingLeft = left;
		travelDistance = 0;
		distance = 0;
		lastTime = game.getElapsedTime();

		this.speed = speed;
		// The element begins moving once the scroll distance exceeds y minus upperSpawnOffset.
		triggerY = this.y - GameConfig.upperSpawnOffset;

		if (facingLeft) {
			leftStartX = x = GameConfig.leftStartX;
		} else {
			rightStartX = x = GameConfig.rightStartX;
		}
	}

	@Override
	public void layout(RectF rect) {
		if (sprite == null) {
			rect.bottom = 0;
			rect.top = 0;
			rect.right = 0;
			rect.left = 0;
		} else {
			if (facingLeft) {
				rect.left = x - sprite.getWidth() / 2 + sideInset;
				rect.right = x + sprite.getWidth() / 2 - sideInset;
			} else {
				rect.left = x - sprite.getWidth() / 2 + sideInset;
				rect.right = x + sprite.getWidth() / 2 - sideInset;
			}
			rect.top = y + sprite.getHeight() - sideInset;
			rect.bottom = y + bottomInset;
		}
	}

	@Override
	public void draw(GL10 gl) {
		// delta is how far y lies below the top of the window. The element is skipped when it is
		// above the top, or when its top, at spriteHeight, is below the bottom. yPose works out to
		// y minus the scroll.
		float delta = (game.getScrollDistance() + GameConfig.screenHeight - y);
		if (delta < 0 || delta - spriteHeight > GameConfig.screenHeight)
			return;
		float yPose = GameConfig.screenHeight - delta;

		gl.glPushMatrix();
		sprite.draw(gl, x, yPose, !facingLeft);
		gl.glPopMatrix();
	}

	@Override
	public float getTopY() {
		return y + spriteHeight;
	}

	@Override
	public SoundData getHitSound() {
		return SoundEffects.hitBirdSound;
	}

	@Override
	public StarType getStarType() {
		return StarType.Mammalstar;
	}

	@Override
	public int getScoreValue() {
		return 50;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public int getKind() {
		if (sprite == null)
			return -1;
		if (x - sprite.getWidth() / 2 < screenWidth && x + sprite.getWidth() / 2 > 0
				&& y + sprite.getHeight() > game.getScrollDistance()
				&& y < game.getScrollDistance() + GameConfig.screenHeight)
			return 0;
		if (y >= game.getScrollDistance() + GameConfig.screenHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isActive() {
		return true;
	}

}
