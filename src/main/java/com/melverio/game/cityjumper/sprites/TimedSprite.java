/*
 * Draws one image repeated across the screen width as a row that shows up as the scroll distance
 * passes a spawn position given to setup(). It acts as an element that gives no score, no sound
 * and no collision area. draw() and getKind() use the same window, worked out from the scroll
 * distance and startTime. setup() sets the column count and horizontal offset, so it runs before
 * the row is drawn.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.TextSequence;
import com.melverio.game.sound.SoundData;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class TimedSprite implements Element {

    private SpriteSheetList sheets;
    // Sprite image for timed element
    private TextSequence sprite;
    // Game scene providing the scroll distance
    private GameScene gameState;
    // Scroll position at which the element spawns
    private long startTime;
    // Total element height
    private float height;
    // Horizontal offset for sprite positioning
    private int offsetX;

    public TimedSprite(SpriteSheetList images, GameScene world)
    {
        sheets = images;
        gameState = world;
        // height comes from a different sheet region than the drawn sprite and is only used in
        // getTopY().
        height = sheets.getRegion(280).height;
        sprite = new TextSequence(sheets, 144);
    }

    @Override
    public void reset()
    {

    }
    // Configure element with spawn position and horizontal offset
    public void setup(long globalStartTime, Random random)
    {
        startTime = globalStartTime;
        // Enough columns to cover the screen plus one, e.g. width 480 and image width 100 give 5
        // columns spanning 500.
        int spriteCount = (int) (GameConfig.screenWidth
                / sprite.getWidth() + 1);
        // With that example the offset is random in 0 to 99 (500 minus 400, exclusive), shifting
        // the row left by that amount.
        offsetX = random.nextInt((int) (sprite.getWidth() * spriteCount - (GameConfig.screenWidth - 80)));
        sprite.setColumnCount(spriteCount);
    }
    // The element has no collision area
    @Override
    public void layout(RectF spawnArea)
    {
        spawnArea.bottom = 0;
        spawnArea.top = 0;
        spawnArea.right = 0;
        spawnArea.left = 0;
    }

    @Override
    public void draw(GL10 vGl)
    {
        if (gameState != null)
        {
            // Progress counts pixels since the spawn position entered the screen; e.g. height 800,
            // startTime 1000, scroll 500 gives 300.
            long progress = (long)(gameState.getScrollDistance()
                    + GameConfig.screenHeight - startTime);
            // The row is drawn only for progress from -14 to the screen height.
            if (progress + 14 >= 0 && !(progress > GameConfig.screenHeight))
            {
                // The row's y drops as progress grows; the example gives 500 minus the image
                // height.
                float mY = GameConfig.screenHeight - progress
                        - sprite.getHeight();
                vGl.glPushMatrix();
                vGl.glTranslatef(GameConfig.sideMargin
                        - 3 - offsetX, mY, 0);
                sprite.draw(vGl);
                vGl.glPopMatrix();
            }
        }
    }

    @Override
    public int getScoreValue()
    {
        return 0;
    }

    @Override
    public SoundData getHitSound()
    {
        return null;
    }

    @Override
    public float getX()
    {
        return 0;
    }

    @Override
    public float getY()
    {
        return 0;
    }

    @Override
    public StarType getStarType()
    {
        return null;
    }

    @Override
    public float getTopY()
    {
        return startTime + height;
    }

    @Override
    public int getKind()
    {
        if (sprite == null) return -1;
        long progress = (long)(gameState.getScrollDistance()
                + GameConfig.screenHeight - startTime);
        // Same window as draw(): -1 while the row can be drawn, 1 before or after it.
        if (progress + 14 >= 0 && !(progress > GameConfig.screenHeight))
        {
            return -1;
        }
        return 1;
    }

    @Override
    public boolean isActive()
    {
        return true;
    }
}
