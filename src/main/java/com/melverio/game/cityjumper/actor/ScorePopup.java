/*
 * Shows a floating score image at a point for up to 1200 ms, fading it on each draw call. show()
 * sets position, value and start time, and draw() picks the image for the value and dims it.
 * isFinished() reports when the popup has expired or was given -1.
 */
package com.melverio.game.cityjumper.actor;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

public class ScorePopup implements Widget {

    private boolean finished;
    private float x;
    private float y;
    private float startTime;
    private float elapsed;
    private float alpha;
    private float fadeStep;
    private GameScene game;
    /**
     * Static, so all popups share one sprite and each constructor replaces it; draw() sets the
     * frame right before each draw.
     */
    private static AnimatedSprite digitFrame;
    private int score;

    public ScorePopup(GameScene gameScene, SpriteSheetList resources) {

        game = gameScene;
        digitFrame = new AnimatedSprite(resources, ResourceIds.scoreIds);
        finished = false;
    }

    @Override
    public void reset() {
    }

    public void show(float x, float y, int number) {
        this.x = x;
        this.y = y;
        score = number;
        startTime = game.getElapsedTime();
        finished = false;
        alpha = 1;
        fadeStep = 0.04f;
    }

    @Override
    public void layout(RectF r) {
    }

    @Override
    public void draw(GL10 gl) {

        // A score of -1 ends the popup without drawing.
        if (score == -1) {
            finished = true;
        }

        if (!finished) {
            elapsed = game.getElapsedTime() - startTime;

            if (elapsed > 1200.0f) {
                finished = true;
                return;
            }

            // Alpha drops by 0.04 per draw and clamps at 0, so it is fully faded after 25 draws,
            // possibly before the 1200 ms limit.
            if (alpha - fadeStep < 0) {
                alpha = 0;
            }
            else {
                alpha -= fadeStep;
            }

            int i = 0;

            // Values other than 50, 100, 200 and 300 fall back to frame 0.
            switch (score) {
                case 50:
                    i = 0;
                    break;
                case 100:
                    i = 3;
                    break;
                case 200:
                    i = 1;
                    break;
                case 300:
                    i = 2;
                    break;
            }

            digitFrame.setFrame(i);

            // The image is centred horizontally on x and offset vertically to y + 10 minus its
            // height.
            float scoreY = y + 10 - digitFrame.getHeight();

            gl.glPushMatrix();
            gl.glColor4f(alpha, alpha, alpha, alpha);
            gl.glTranslatef(x - digitFrame.getWidth() / 2.0f, scoreY, 0);
            digitFrame.draw(gl);
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
