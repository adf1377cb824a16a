/*
 * Writes quads straight into caller-owned byte buffers through two static scratch arrays, using
 * QuadCoords for the corner order and the y flip.
 */
package com.melverio.game.geometry;

import com.melverio.game.opengl.QuadCoords;
import com.melverio.game.texture.ImageRegion;

import java.nio.ByteBuffer;

/**
 * Appends textured quads to vertex and texture-coordinate buffers, for drawing with the index
 * pattern {0, 1, 3, 1, 2, 3} per quad. Used from the GL thread only.
 */
public class MeshBuilder {

    private static float[] vertices = new float[12];
    private static float[] texCoords = new float[8];

    /**
     * Adds the quad x..x+w, y..y+h at each buffer's position: 4 vertices of x, y, z and 4 texture
     * coordinates. The quad is given in image pixels with y up from the image's bottom row, and
     * shows that same part of the image.
     */
    public static void addQuad(ByteBuffer vertexBuffer, ByteBuffer texCoordBuffer,
                               ImageRegion image, float x, float y, float w, float h) {
        // Corner y1 is the top, y + h, and y2 the bottom, y, matching the texture rows set next.
        QuadCoords.setVertices(x, x + w, y + h, y, vertices);
        // Image rows count down from the top.
        QuadCoords.setTexCoords(x, x + w, image.height - y - h, image.height - y,
                                image.source.width, image.source.height, texCoords);

        // Example: an image 100 high with y 10 and h 20 samples rows 70..90; each quad advances
        // the buffers by 48 and 32 bytes.
        for (float f : vertices) {
            vertexBuffer.putFloat(f);
        }

        for (float f : texCoords) {
            texCoordBuffer.putFloat(f);
        }
    }
}
