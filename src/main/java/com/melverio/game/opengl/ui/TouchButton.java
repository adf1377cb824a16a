/*
 * A sprite button placed in a w-by-h layout whose y grows upward, hit-tested against touches given
 * in screen pixels.
 */
package com.melverio.game.opengl.ui;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class TouchButton {

    private Sprite pressedSprite, normalSprite, currentSprite;
    private float x, y;
    private int id;
    private RectF bounds;
    private float scaleX, scaleY;

    public int hitTest(MotionEvent e) {
        float x = e.getX(), y = e.getY();

        // Uses strict comparisons, so a touch exactly on an edge misses and gives -1.
        return x < bounds.right && x > bounds.left && y < bounds.bottom
                && y > bounds.top ? id : -1;
    }

    public void press() {
        currentSprite = pressedSprite;
    }

    public void setup(float x, float y, Sprite normal, Sprite pressed, int id, float w, float h) {
        this.x = x;
        this.y = y;
        normalSprite = normal;
        this.pressedSprite = pressed;
        this.id = id;
        bounds = new RectF();
        scaleX = GameConfig.screenWidth / w;
        scaleY = GameConfig.screenHeight / h;
        bounds.left = x * scaleX;
        bounds.right = (x + normalSprite.getWidth()) * scaleX;
        // Scales to the screen and flips y: with h 800, y 100, a sprite 50 high and a screen twice
        // as tall, bottom is 700 * 2 = 1400 and top is 650 * 2 = 1300.
        bounds.bottom = (h - y) * scaleY;
        bounds.top = (h - y - normalSprite.getHeight()) * scaleY;
        currentSprite = normalSprite;
    }

    public void draw(GL10 gl) {
        // The translation is undone after drawing, so later draws are unaffected.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        currentSprite.draw(gl);
        gl.glPopMatrix();
    }

    public void release() {
        currentSprite = normalSprite;
    }
}
