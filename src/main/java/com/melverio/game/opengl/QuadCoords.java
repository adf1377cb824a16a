/*
 * Holds two static helpers that write into caller arrays, so no allocation happens per call;
 * Sprite and MeshBuilder both use them.
 */
package com.melverio.game.opengl;

/**
 * Fills the corner arrays of one quad, in the order of QuadBase.quadIndices: (x1, y1), (x1, y2),
 * (x2, y2), (x2, y1).
 */
public class QuadCoords {

    /**
     * Texture coordinates from pixel positions in the image, divided by the texture size
     * (TextureRegion.texWidth/texHeight). Row 0 is the image's top row, so y1 pairs with the y1 of
     * setVertices.
     */
    public static void setTexCoords(float x1, float x2, float y1, float y2, float texWidth,
                                    float texHeight, float[] out) {
        // Example: x 0..64 in a 256 wide texture gives u 0..0.25.
        float u1 = x1 / texWidth, u2 = x2 / texWidth;
        float v1 = y1 / texHeight, v2 = y2 / texHeight;
        // The four (u, v) pairs follow the same corner order as setVertices.
        out[0] = u1;
        out[1] = v1;
        out[2] = u1;
        out[3] = v2;
        out[4] = u2;
        out[5] = v2;
        out[6] = u2;
        out[7] = v1;
    }

    /**
     * Vertex positions with z = 0.
     */
    public static void setVertices(float x1, float x2, float y1, float y2, float[] out) {
        // Each corner takes three floats, so out needs at least 12 entries; setTexCoords needs 8.
        out[0] = x1;
        out[1] = y1;
        out[2] = 0;
        out[3] = x1;
        out[4] = y2;
        out[5] = 0;
        out[6] = x2;
        out[7] = y2;
        out[8] = 0;
        out[9] = x2;
        out[10] = y1;
        out[11] = 0;
    }
}
