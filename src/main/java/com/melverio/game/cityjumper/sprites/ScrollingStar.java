/*
 * Runs a projectile element whose position is kept in screen coordinates. start sets the position,
 * the per-step velocity and a delay. Each reset adds the elapsed step until the delay is passed,
 * plays a sound once, and then moves the projectile each call. It removes itself from the game
 * once it passes the left, right or bottom limit. layout, getTopY and getY add the scroll distance
 * to turn screen y into world y.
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

/**
 * ScrollingStar - projectile that appears after a delay and moves with a
 * constant velocity until it leaves the screen.
 */
public class ScrollingStar implements Element {

	private float x;
	private float y;
	private boolean triggered;
	private float delay;
	private float velocityX;
	private float elapsed;
	private AnimatedSprite sprite;
	private float bottomLimit;
	private float velocityY;
	private float leftLimit;
	private float rightLimit;
	private GameScene game;

	public ScrollingStar(SpriteSheetList spriteList, GameScene game) {
		this.game = game;
		sprite = new AnimatedSprite(spriteList, ResourceIds.redBulletIds);

		// With a sprite 20 wide and 30 high, leftLimit is -10, rightLimit is screenWidth + 10 and
		// bottomLimit is -30. Each limit is the point where the sprite is fully past that edge.
		leftLimit = -sprite.getWidth() / 2f;
		rightLimit = GameConfig.screenWidth + sprite.getWidth()
				/ 2f;
		bottomLimit = -sprite.getHeight();
	}

	@Override
	public void reset() {
		// Until triggered, reset only counts time, and draw skips the projectile. The sound
		// therefore plays exactly once per start.
		if (!triggered) {
			elapsed += game.getElapsedStep();
			if (elapsed > delay) {
				triggered = true;
				game.playSound(SoundEffects.bossBulletSound);
			} else {
				return;
			}
		}

		x += velocityX * game.getElapsedStep();
		y += velocityY * game.getElapsedStep();

		// Remove when off-screen
		if (x < leftLimit || x > rightLimit || y < bottomLimit) {
			// The second argument is passed as false. No check is made against the top edge, so
			// upward motion alone does not remove the projectile.
			game.removeObject(this, false);
		}
	}

	public void start(float x, float y, float dx, float dy, float delay) {
		this.x = x;
		this.y = y;
		velocityX = dx;
		velocityY = dy;
		this.delay = delay;
		triggered = false;
		elapsed = 0;
	}

	@Override
	public void layout(RectF rect) {
		rect.left = x - sprite.getWidth() / 2f;
		rect.right = x + sprite.getWidth() / 2f;

		// Adding the scroll distance moves the hit rectangle into the same world space that the
		// other elements use.
		rect.bottom = y + game.getScrollDistance();
		rect.top = rect.bottom + sprite.getHeight();
	}

	@Override
	public void draw(GL10 gl) {
		if (!triggered)
			return;
		gl.glPushMatrix();
		sprite.setFrame((int) (game.getElapsedTime() / GameConfig.frameDuration));
		// x + leftLimit equals x minus half the width, the same left edge that layout uses.
		gl.glTranslatef(x + leftLimit, y, 0);
		sprite.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public float getTopY() {
		// Because bottomLimit is minus the height, this is the world y of the sprite's top. getY
		// likewise gives its vertical centre.
		return game.getScrollDistance() + y - bottomLimit;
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
		return game.getScrollDistance() - bottomLimit / 2f + y;
	}

	@Override
	public int getKind() {
		// The comparisons use screen coordinates only, with no scroll distance.
		if (x - sprite.getWidth() / 2f < GameConfig.screenWidth
				&& x + sprite.getWidth() / 2f > 0
				&& y + sprite.getHeight() > 0
				&& y < GameConfig.screenHeight)
			return 0;
		if (y >= GameConfig.screenHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
