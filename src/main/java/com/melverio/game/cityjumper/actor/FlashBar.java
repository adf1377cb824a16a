/*
 * Draws an icon followed by a row of digit tiles showing TaskManager.levelThreshold, and plays a
 * flash when a level is passed. configure() sets the position, writes the current threshold into
 * the tile mesh and picks a tint from the jump type. activate() starts the flash: draw() waits 500
 * units of the scene's elapsed step, then fades green and blue out. When they reach zero it plays
 * the level-up sound, calls the result menu's prepareLevel and shows threshold + 1. While inactive
 * it draws with the configured tint.
 */
package com.melverio.game.cityjumper.actor;

import android.app.Activity;

import com.melverio.game.cityjumper.MainActivity;
import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.util.NumberUtil;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.TileMesh;

import javax.microedition.khronos.opengles.GL10;

public class FlashBar {

	private Sprite iconSprite;
	private float x, y;
	private float alpha;
	private float elapsed, fadeStep;
	private TileMesh bar;
	private boolean active;
	/**
	 * Holds up to 10 digits; count is how many of them are in use.
	 */
	private int[] buffer = new int[10];
	private int count;
	private GameScene engine;
	private float colorR, colorG, colorB;

	public FlashBar(SpriteSheetList spriteList, Activity activity) {

		iconSprite = ((MainActivity) activity).getTextureLoader().loadSprite(
				spriteList, 381);

		bar = new TileMesh(spriteList, 335, 10);
		active = false;
	}

	/**
	 * The code takes the digits to lie in buffer[index..end) and moves them to the front. For
	 * example, if 43 leaves index at 8, count becomes 2 and tiles 0 and 1 are set.
	 */
	private void refreshBuffer(boolean doIncrement) {
		int index = NumberUtil.toDigits((doIncrement ? 1 : 0) + TaskManager.levelThreshold, buffer);
		System.arraycopy(buffer, index, buffer, 0, count = (buffer.length - index));
		bar.setTiles(buffer, count);
	}
	
	public void configure(float x, float y, int jumpType) {
		active = false;
		alpha = 1;
		this.x = x;
		this.y = y;

		refreshBuffer(false);

		// Jump type 0 gives a dark tint and 1 or 2 give white. Any other value keeps the tint from
		// the previous configure().
		switch (jumpType)
		{
			case 0:
				colorR = 0.03529412f;
				colorG = 0.1254902f;
				colorB = 0.13333334f;
				break;

			case 1:
			case 2:
				colorR = colorG = colorB = 1.0F;
				break;
		}
	}

	public void activate(GameScene engine) {
		this.engine = engine;
		active = true;
		elapsed = 0;
		alpha = 1;
		fadeStep = 0.05f;
	}

	public void draw(GL10 gl) {

		if (active) {

			elapsed += engine.getElapsedStep();
			// While active, nothing is drawn during the first 500 units.
			if (elapsed > 500) {
				alpha -= fadeStep;
				// Clearing active makes this block run once per activate(), and the digits then
				// show the incremented threshold.
				if (alpha < 0) {
					alpha = 0;
					active = false;
					engine.playSound(SoundEffects.levelUpSound);

					engine.getResultMenu().prepareLevel();

					refreshBuffer(true);

				}

				gl.glPushMatrix();
				// Red stays at 1 while green and blue fall by 0.05 per frame, so the icon and
				// digits shift from white toward red over about 20 frames.
				gl.glColor4f(1.0f, alpha, alpha, 1.0f);
				gl.glTranslatef(x, y, 0);
				iconSprite.draw(gl);
				gl.glTranslatef(iconSprite.getWidth(), 0, 0);
				bar.draw(gl);
				gl.glColor4f(1,1,1,1);
				gl.glPopMatrix();
			}

		} else {
			gl.glPushMatrix();
			gl.glColor4f(colorR,colorG, colorB, 1.0f);
			gl.glTranslatef(x, y, 0);
			iconSprite.draw(gl);
			gl.glTranslatef(iconSprite.getWidth(), 0, 0);
			bar.draw(gl);
			gl.glColor4f(1,1,1,1);
			gl.glPopMatrix();
		}

	}

}
