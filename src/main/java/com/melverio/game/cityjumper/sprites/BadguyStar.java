/*
 * Runs an enemy element that sits flush against the left or right screen edge at a fixed world
 * height. It steps through four frames and then holds the last one. start sets the height and
 * side, shows the first frame and plays a sound. Each reset advances the animation, and draw
 * converts the world height to a screen position using the current scroll distance. layout, draw
 * and the getters read currentFrame, which start or reset must set first.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.sound.SoundData;

import javax.microedition.khronos.opengles.GL10;

/**
 * BadguyStar - enemy placed at one side of the screen that steps through
 * four animation frames and then stays on the last one.
 */
public class BadguyStar implements Element {

	private float baseY;
	private float centerX;
	private float y;
	private float screenHeight;
	private int frameIndex;
	private GameScene game;

	private Sprite[] frames;

	private float screenWidth;
	private Sprite currentFrame;
	private boolean mirrored;
	private float topInset;
	private float bottomInset;

	public BadguyStar(SpriteSheetList sheetList, GameScene game) {
		this.game = game;
		frames = new Sprite[4];
		for (int i = 0; i < 4; i++) {
			frames[i] = game.getResourceLoader().loadSprite(
					sheetList, ClimberImageIds.badguyStarFrames[i]);
		}

		this.screenHeight = GameConfig.screenHeight;
		this.screenWidth = GameConfig.screenWidth;

		// Both insets are computed once from the last frame's height and halved. layout uses them
		// to pull the hit rectangle's top down and its bottom up.
		topInset = frames[3].getHeight() * 0.09016393f / 2f;
		bottomInset = frames[3].getHeight() * 0.13934426f / 2f;
	}

	@Override
	public void reset() {
		// Advance one frame per update until the last frame is reached
		if (frameIndex != 4) {
			// After start sets frameIndex to 0, four resets show frames 0 to 3 and recompute the
			// position. frameIndex then stays at 4, so frames[3] is held and reset no longer moves
			// the element.
			currentFrame = frames[frameIndex];
			updatePosition();
		} else {
			currentFrame = frames[3];
		}
		if (frameIndex < 4)
			frameIndex++;
	}

	/**
	 * With a frame 60 wide and screenWidth 480, centerX is 30 when mirrored and 450 otherwise.
	 * Either way the frame's outer edge touches the screen edge.
	 */
	private void updatePosition() {
		if (mirrored) {
			centerX = currentFrame.getWidth() / 2f;
		} else {
			centerX = screenWidth - currentFrame.getWidth() / 2f;
		}
		y = baseY - game.getScrollDistance() - currentFrame.getHeight() / 2f;
	}

	public void start(float centerY, boolean leftSide) {
		baseY = centerY;
		frameIndex = 0;
		mirrored = leftSide;
		currentFrame = frames[0];
		updatePosition();

		game.playSound(SoundEffects.bossFreezeSound);
	}

	@Override
	public void layout(RectF rect) {
		if (mirrored) {
			rect.left = centerX - currentFrame.getWidth() / 2f;
			rect.right = centerX + currentFrame.getWidth() / 2f;
		} else {
			rect.left = centerX - currentFrame.getWidth() / 2f;
			rect.right = centerX + currentFrame.getWidth() / 2f;
		}
		rect.top = baseY + currentFrame.getHeight() / 2f - topInset;
		rect.bottom = baseY - currentFrame.getHeight() / 2f + bottomInset;
	}

	@Override
	public void draw(GL10 gl) {
		// y is recomputed here because the scroll distance changes between resets. At scroll 1000,
		// baseY 1500 and height 100, y is 450.
		y = baseY - game.getScrollDistance() - currentFrame.getHeight() / 2f;
		gl.glPushMatrix();
		currentFrame.draw(gl, centerX, y, !mirrored);
		gl.glPopMatrix();
	}

	@Override
	public float getTopY() {
		return baseY + currentFrame.getHeight() / 2f;
	}

	@Override
	public SoundData getHitSound() {
		return SoundEffects.hitIceSound;
	}

	@Override
	public StarType getStarType() {
		return StarType.Badguystar;
	}

	@Override
	public int getScoreValue() {
		return 300;
	}

	@Override
	public float getX() {
		return centerX;
	}

	@Override
	public float getY() {
		return baseY + currentFrame.getHeight() / 2f;
	}

	@Override
	public int getKind() {
		// The result is 0 while the frame overlaps the window from scroll to scroll plus
		// screenHeight, and 1 once its bottom is at or above the window top. Otherwise it is -1.
		// With screenHeight 800 and scroll 1000, baseY 1900 at height 100 gives 1, and baseY 900
		// gives -1.
		if (centerX - currentFrame.getWidth() / 2f < screenWidth
				&& centerX + currentFrame.getWidth() / 2f > 0
				&& baseY + currentFrame.getHeight() / 2f > game.getScrollDistance()
				&& baseY - currentFrame.getHeight() / 2f < game.getScrollDistance()
						+ screenHeight)
			return 0;
		if (baseY - currentFrame.getHeight() / 2f >= game.getScrollDistance()
				+ screenHeight)
			return 1;
		return -1;
	}

	@Override
	public boolean isActive() {
		return true;
	}

}
