/*
 * Draws the ground sprite moved up by the world's scroll distance, and skips it once that distance
 * reaches the sprite's height; reset and layout do nothing.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

public class FloorSprite implements Widget {

    private Sprite groundSprite;
    private GameScene world;


    public FloorSprite(SpriteSheetList sheetList, GameScene world) {
        groundSprite = world.getResourceLoader().loadSprite(sheetList, 41);
        this.world = world;
    }
    

    @Override
    public void reset() {
    }

    @Override
    public void layout(RectF r) {
    }

    @Override
    public void draw(GL10 gl) {
        // With a sprite height of 120, a scroll distance of 119 still draws the sprite at y -119,
        // while 120 hides it.
        if (world.getScrollDistance() < groundSprite.getHeight()) {
            gl.glPushMatrix();
            gl.glTranslatef(0, -world.getScrollDistance(), 0);

            groundSprite.draw(gl);

            gl.glPopMatrix();
        }

    }

}
