/*
 * Contract for UI parts that reset, lay out within a rectangle and draw.
 */
package com.melverio.game.opengl.ui;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

public interface Widget {

    void reset();

    void layout(RectF rect);

    void draw(GL10 gl);
}
