package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

// Renders scrolling obstacles on the left and right walls
public class ScrollingObstacles implements Widget {
    // Game state reference
    private GameScene game;
    // Total number of obstacle instances
    private int count;
    // Minimum distance between consecutive obstacles
    private float spacing;
    // Horizontal position for right-side obstacles
    private float rightX;
    // Horizontal position for left-side obstacles
    private float leftX;
    // Sprite image for obstacle
    private Sprite sprite;
    // Random number generator
    private Random random;
    // Last obstacle Y position for spacing calculation
    private float lastY;
    // Y positions and side flags for all obstacles
    private float[][] positions;
    // Screen height in pixels
    private float screenHeight;

    public ScrollingObstacles(SpriteSheetList images, GameScene world) {
        game = world;
        count = 6;
        positions = new float[count][2];
        sprite = world.getResourceLoader().loadSprite(images, 90);
        random = world.getRandom();
        screenHeight = GameConfig.screenHeight;
        lastY = 0;
        // Half screen height plus a margin
        spacing = screenHeight / 2 + 50;
        leftX = 0;
        rightX = GameConfig.screenWidth - sprite.getWidth();
        populate();
    }

    /**
     * Place all obstacles ahead with random extra spacing and random sides
     */
    private void populate() {
        for (int i = 0; i < count; i++) {
            // Each gap is spacing plus 0 to 99, so lastY is always the farthest obstacle placed.
            positions[i][0] = lastY + spacing + random.nextInt(100);
            positions[i][1] = random.nextInt(2);
            lastY = positions[i][0];
        }
    }

    /**
     * Recycle obstacles that have scrolled past, respawning ahead randomly
     */
    @Override
    public void reset() {
        for (int i = 0; i < count; i++) {
            // Respawn once it is more than two screen heights behind
            if (positions[i][0] + screenHeight * 2 < game.getScrollDistance()) {
                positions[i][0] = lastY + spacing + random.nextInt(3000);
                positions[i][1] = random.nextInt(2);
                lastY = positions[i][0];
            }
        }
    }

    @Override
    public void layout(RectF bounds) {
    }

    @Override
    public void draw(GL10 gl) {
        float scrollOffset = game.getScrollDistance();
        for (int i = 0; i < count; i++) {
            // Determine horizontal position: left (0) or right (1)
            float xPos = positions[i][1] == 0 ? leftX : rightX;
            // Push and pop run even when the obstacle is skipped.
            gl.glPushMatrix();
            // Only render if below the top of the screen
            if (positions[i][0] < screenHeight + scrollOffset) {
                gl.glTranslatef(xPos, positions[i][0] - scrollOffset, 0);
                sprite.draw(gl);
            }
            gl.glPopMatrix();
        }
    }
}
