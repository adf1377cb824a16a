package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.TextSequence;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

// Renders scrolling background tiles
public class ScrollingBackground implements Widget {
    // Game state reference
    private GameScene game;
    // Background tile image
    private TextSequence tiles;
    // Height of one tile, the vertical repeat period
    private float tileHeight;
    // Horizontal offset of the right column
    private float tileOffsetX;
    // Number of tiles to draw vertically
    private int tileCount;

    public ScrollingBackground(SpriteSheetList images, GameScene world) {
        game = world;
        tiles = new TextSequence(images, 89);
        tileHeight = tiles.getHeight();
        tileOffsetX = GameConfig.screenWidth - tiles.getWidth();
        // One tile more than fits the screen height, and at least two: screen height 800 with 300
        // px tiles gives 3.
        tileCount = (int) (GameConfig.screenHeight / tileHeight + 1);
        if (tileCount == 1) {
            tileCount = 2;
        }
        tiles.setRowCount(tileCount);
    }

    @Override
    public void reset() {
    }

    @Override
    public void layout(RectF bounds) {
    }

    @Override
    public void draw(GL10 gl) {
        // Vertical scroll offset based on game distance
        float scrollOffset = game.getScrollDistance() % tileHeight;
        gl.glPushMatrix();
        gl.glTranslatef(0, -scrollOffset, 0);
        // Draw left column of tiles
        tiles.draw(gl);
        // Cumulative with the vertical shift, so the right column scrolls in step with the left.
        gl.glTranslatef(tileOffsetX, 0, 0);
        // Draw right column of tiles
        tiles.draw(gl);
        gl.glPopMatrix();
    }
}
