/*
 * A dart waits at a height until the scroll distance reaches it, then crosses the view
 * horizontally at 0.25 units per time unit. Its height, measured from the scroll distance, falls
 * along a uniformly accelerated curve. launch must be called first to set the start side, the
 * heights and the initial velocity. reset then advances the flight on each call and asks the scene
 * to remove the dart once it passes the far bound. Drawing is skipped until the dart has launched.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.sound.SoundData;

import javax.microedition.khronos.opengles.GL10;

public class DartStar implements Element {
	private GameScene world;
	private float rightX;
	private float leftX;
	private float triggerDistance;
	private float viewWidth;
	private float x;
	private long y;
	private boolean facingLeft;
	private float delay;
	private float elapsed;
	private long lastTime;
	private float initialVelocity;
	private float startX;
	private float viewHeight;
	private boolean launched;
	private Sprite sprite;
	private float spriteWidth;
	private float spriteHeight;

	public DartStar(SpriteSheetList spriteSheetList, GameScene world) {
		sprite = world.getResourceLoader().loadSprite(spriteSheetList, 145);
		this.world = world;
		viewHeight = GameConfig.viewHeight;

		viewWidth = GameConfig.viewWidth;
		delay = GameConfig.dartOffset;
		leftX = GameConfig.sideOffset + spriteSheetList.getRegion(280).width
				* 0.47899159663865546218487394957983f;
		rightX = viewWidth - leftX;
		spriteWidth = sprite.getWidth();
		spriteHeight = sprite.getHeight();
	}

	@Override
	public void reset() {
		if (!launched) {
			if (world.getScrollDistance() > y - triggerDistance) {
				launched = true;
			} else {
				// Until launch, lastTime follows the clock, so the first flying step's delta
				// covers one call and not the whole wait.
				lastTime = world.getElapsedTime();
				return;
			}
		}
		float delta = world.getElapsedTime() - lastTime;
		// Horizontal offset from startX, not a time.
		float t = elapsed * 0.25F;
		// vertical position follows a uniformly accelerated motion
		y = (long) (world.getScrollDistance() + triggerDistance - (initialVelocity * elapsed + 0.0001F
				* elapsed * elapsed / 2));

		// A facingLeft dart starts at the left wall and moves right, and the others start at the
		// right wall and move left.
		if (facingLeft) {
			x = startX + t;
			if(x > GameConfig.rightBound) {
				// Removal is requested, but the rest of this call still runs.
				world.removeObject(this, false);
			}
		}
		else {
			x = startX - t;
			if(x + spriteWidth < GameConfig.leftBound) {
				world.removeObject(this, false);
			}
		}
		// Position is computed from elapsed before it grows by delta, so the first launched call
		// shows the dart at its start point.
		lastTime = world.getElapsedTime();
		elapsed = delta + elapsed;
	}

	public void launch(long startY, boolean toLeft,
			float scrollDistance, float launchHeight,
			float arrivalHeight) {
		// The stored y only decides when to launch: the dart fires once the scroll distance
		// exceeds startY + dartOffset - launchHeight, and from then on reset recomputes y from the
		// scroll distance.
		this.y = (long) (startY + delay);
		facingLeft = toLeft;
		// triggerDistance doubles as the launch height: at elapsed 0 reset sets y to
		// scrollDistance + launchHeight, which draw places launchHeight above the bottom of the
		// view.
		triggerDistance = launchHeight;
		launched = false;
		elapsed = 0;
		// travelTime is the horizontal distance at 0.25 per unit. v0 is solved so the drop over
		// that time equals launchHeight - arrivalHeight. For example, distance 100 gives T 400 and
		// accel term 8; a drop of 48 then needs v0 0.1.
		if (facingLeft) {
			float travelTime = (GameConfig.dartRightX - leftX)
					/ 0.25F;
			initialVelocity = (launchHeight - arrivalHeight - 0.0001F
					* travelTime * travelTime / 2)
					/ travelTime;

		} else {
			float travelTime = (rightX - GameConfig.dartLeftX)
					/ 0.25F;
			initialVelocity = (launchHeight - arrivalHeight - 0.0001F
					* travelTime * travelTime / 2)
					/ travelTime;
		}
		if (facingLeft) {
			// startX anchors the horizontal motion in reset, and x is set too so layout and
			// getKind see the start point before the first step.
			this.startX = this.x = leftX;
		} else {
			this.startX = this.x = rightX;
		}
	}

	@Override
	public void layout(RectF rect) {
		// A null sprite yields an empty rectangle, and getKind returns -1 in that case.
		if (sprite == null) {
			rect.bottom = 0;
			rect.top = 0;
			rect.right = 0;
			rect.left = 0;
		} else {

			rect.left = x - sprite.getWidth() / 2;
			rect.right = x + sprite.getWidth() / 2;

			rect.top = y + sprite.getHeight();
			rect.bottom = y;
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (!launched)
			return;
		
		float floatY = world.getScrollDistance() + viewHeight - y;

		if (floatY < 0) {
			return;
		} else if (floatY - spriteHeight > viewHeight) {
			return;
		}
		float yToScreen = viewHeight - floatY;
		gl.glPushMatrix();

		sprite.draw(gl, x, yToScreen, !facingLeft);
		gl.glPopMatrix();
	}

	@Override
	public SoundData getHitSound() {
		return SoundEffects.throwDartSound;
	}

	@Override
	public int getScoreValue() {
		return 50;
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
		return StarType.Dartstar;
	}

	@Override
	public int getKind() {
		if (sprite == null) {
			return -1;
		}
		if (x - sprite.getWidth() / 2 < viewWidth && x + sprite.getWidth() / 2 > 0
				&& y + sprite.getHeight() > world.getScrollDistance()
				&& y < world.getScrollDistance() + viewHeight) {
			return 0;
		}
		if (y >= world.getScrollDistance() + viewHeight) {
			return 1;
		}
		return -1;
	}

	@Override
	public boolean isActive() {
		return true;
	}
}
