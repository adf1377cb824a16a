/*
 * Draws a moving window of a tall image into a fixed screen rectangle. setBounds places the
 * rectangle and scrollBy shifts the window. On every call, drawRegion rebuilds the corners and
 * texture coordinates of one quad, copies them into buffers and draws the quad with the region's
 * texture. The window's columns are offsetX plus the screen x span, and its rows run from offsetY
 * minus the height up to offsetY.
 */
package com.melverio.game.view;

import com.melverio.game.opengl.BufferUtil;
import com.melverio.game.opengl.QuadCoords;
import com.melverio.game.opengl.TextureRegion;
import com.melverio.game.texture.ImageRegion;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A window onto a tall image, drawn into a screen rectangle. The offset is the window's bottom
 * edge in image rows from the image's top: it starts at the image's bottom and decreases as the
 * window moves up.
 */
public class Viewport {

    private ImageRegion image;
    private float offsetX;
    private float offsetY;
    private float x, y, width, height;
    private float[] vertices = new float[12];
    private float[] texCoords = new float[8];
    /**
     * Sized for four corners at four bytes per float: 12 floats of x, y, z and 8 of s, t. The
     * buffers are allocated once and refilled on every draw.
     */
    private ByteBuffer vertexBytes = BufferUtil.allocateDirect(12 * 4);
    private ByteBuffer texCoordBytes = BufferUtil.allocateDirect(8 * 4);
    private FloatBuffer vertexFloats = BufferUtil.asFloatView(vertexBytes);
    private FloatBuffer texCoordFloats = BufferUtil.asFloatView(texCoordBytes);

    public Viewport(ImageRegion image) {
        this.image = image;
        // The window starts on the image's bottom rows: for an image 1000 high in a rectangle 300
        // high, rows 700 to 1000 show.
        offsetY = image.height;
    }

    /**
     * The screen rectangle; the window shows the same columns of the image and as many rows as
     * the rectangle is high.
     */
    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void scrollBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void drawRegion(GL10 gl, TextureRegion region) {
        QuadCoords.setVertices(x, x + width, y + height, y, vertices);
        QuadCoords.setTexCoords(offsetX + x, offsetX + x + width, offsetY - height, offsetY,
                                image.source.width, image.source.height, texCoords);
        // Rewinding after each put starts the next frame's floats at index 0; a second put from
        // the end would not fit.
        vertexFloats.put(vertices).position(0);
        texCoordFloats.put(texCoords).position(0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, region.textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
        // The corners run around the quad, so a fan of four draws it.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
    }
}
