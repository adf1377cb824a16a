package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Background widget - draws the scrolling background.
 *
 * <p>Delegates to {@link ScrollingBackground2}. The scroll offset is derived
 * from the game's current scroll distance.</p>
 */
public class Background implements Widget {

	private ScrollingBackground2 scrollingBackground;
	private GameScene game;

	private int scrollOffset;

	public Background(GameScene game, SpriteSheetList sheetList) {
		this.game = game;
		this.scrollingBackground = new ScrollingBackground2(sheetList);
	}

	@Override
	public void reset() {
	}

	@Override
	public void layout(RectF rect) {
	}

	@Override
	public void draw(GL10 gl) {
		// The scroll distance is truncated to whole pixels before it is passed on, so fractional
		// scrolling moves the background in one-pixel steps.
		scrollOffset = (int) game.getScrollDistance();
		scrollingBackground.scroll(scrollOffset);
		scrollingBackground.draw(gl);
	}

}
