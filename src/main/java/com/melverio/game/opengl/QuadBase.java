/*
 * Gives each quad subclass the shared index list and leaves drawing to it; Sprite uploads the
 * indices into its own buffer.
 */
package com.melverio.game.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the textured quads. Vertices run around the quad as QuadCoords writes them: top left,
 * bottom left, bottom right, top right.
 */
public abstract class QuadBase {

    /**
     * The two triangles of one quad, sharing the 1-3 edge.
     */
    protected short[] quadIndices = {0, 1, 3, 1, 2, 3};

    public abstract void draw(GL10 gl);
}
