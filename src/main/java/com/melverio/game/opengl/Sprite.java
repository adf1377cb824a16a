/*
 * Builds its vertex, texture-coordinate and index buffers once in the constructor and only points
 * GL at them when drawing. The two draw methods differ only in the transform set up around the
 * plain draw.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One region drawn as a quad of its own size. The texture is bound at draw time, because sprites
 * are made before the textures are loaded. The current colour is left as it is, so callers can
 * tint or fade.
 */
public class Sprite extends QuadBase {

    private TextureRegion region;
    private ByteBuffer vertexBytes;
    private ByteBuffer texCoordBytes;
    private ByteBuffer indexBytes;

    public Sprite(TextureLoader loader, int regionId) {
        region = loader.getRegion(regionId);
        float[] vertices = new float[12];
        float[] texCoords = new float[8];
        // The lower-left corner sits at the origin; the image's top row goes to the top edge.
        QuadCoords.setVertices(0, region.width, region.height, 0, vertices);
        QuadCoords.setTexCoords(0, region.width, 0, region.height, region.texWidth,
                                region.texHeight, texCoords);
        // Sizes are in bytes, 4 per float and 2 per short index, giving 48, 32 and 12 bytes.
        vertexBytes = BufferUtil.allocateDirect(vertices.length * 4);
        BufferUtil.asFloatView(vertexBytes).put(vertices);
        texCoordBytes = BufferUtil.allocateDirect(texCoords.length * 4);
        BufferUtil.asFloatView(texCoordBytes).put(texCoords);
        indexBytes = BufferUtil.allocateDirect(quadIndices.length * 2);
        BufferUtil.asShortView(indexBytes).put(quadIndices);
    }

    /**
     * Sizes come from the region, so after scaleRegions they are in screen units.
     */
    public float getWidth() {
        return region.width;
    }

    public float getHeight() {
        return region.height;
    }

    /**
     * Draws with the lower-left corner at the current origin.
     */
    public void draw(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, region.textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
        // Pointers are set on every draw because other sprites replace them between draws.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
        gl.glDrawElements(GL10.GL_TRIANGLES, quadIndices.length, GL10.GL_UNSIGNED_SHORT,
                          indexBytes);
    }

    /**
     * Draws centred on x with the bottom edge at y, flipped horizontally when mirror is set.
     */
    public void draw(GL10 gl, float x, float y, boolean mirror) {
        // Push and pop keep the translation and flip from reaching later draws.
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);

        // Scaling before the half-width shift mirrors about x itself: a 53 wide sprite at x 100
        // covers 73.5..126.5 either way.
        if (mirror) {
            gl.glScalef(-1, 1, 1);
        }

        gl.glTranslatef(-getWidth() / 2, 0, 0);
        draw(gl);
        gl.glPopMatrix();
    }
}
