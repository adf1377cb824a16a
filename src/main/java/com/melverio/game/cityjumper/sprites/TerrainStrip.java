/*
 * Builds and draws a strip of up to ten textured quads, one for each eight-float group of points,
 * in direct buffers that OpenGL reads. updateFrom fills the buffers either with full-height
 * columns from 0 or, when a visible previous strip is given, with only the part of each column
 * above that strip. draw then shifts the strip by yOffset and issues one indexed draw.
 */
package com.melverio.game.cityjumper.sprites;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.melverio.game.geometry.MeshBuilder;
import com.melverio.game.texture.ImageRegion;
import com.melverio.game.opengl.BufferUtil;
import com.melverio.game.opengl.TextureRegion;

public class TerrainStrip {
	protected int indexCount = 0;
	protected ImageRegion texture;
	protected ByteBuffer vertexBuffer = null;
	protected ByteBuffer texCoordBuffer = null;
	protected ByteBuffer indexBuffer = null;
	private float viewHeight;
	private float yOffset;
	private float[] points;

	public TerrainStrip(float[] points, ImageRegion texture) {

		this.points = points;
		this.viewHeight = texture.height;
		this.texture = texture;

		// The vertex buffer holds 10 quads × 4 vertices × 3 floats × 4 bytes = 480 bytes, and the
		// texture coordinates use 2 floats each, for 320 bytes.
		vertexBuffer = BufferUtil.allocateDirect(240 * 2);
		texCoordBuffer = BufferUtil.allocateDirect(4 * 8 * 10);
		indexBuffer = BufferUtil.allocateDirect(2 * 6 * 10 * 2);

		// The four vertices of each quad are split into two triangles, 0-1-3 and 1-2-3.
		short[] TRIS = { 0, 1, 3, 1, 2, 3 };
		BufferUtil.fillShorts(BufferUtil.asShortView(indexBuffer), TRIS, 10,
				4);
		indexBuffer.position(0);
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	public void updateFrom(TerrainStrip oldStrip) {
		vertexBuffer.position(0);
		texCoordBuffer.position(0);
		indexBuffer.position(0);
		int target = 0;
		if (oldStrip != null && oldStrip.isVisible()) {
			for (int i = 0; i < 80; i += 8) {
				// only the part above the previous strip is built
				float compareTop = oldStrip.points[i + 4 + 1]	+ oldStrip.yOffset;
				// A column already covered up to this strip's top adds no quad. For example, an
				// old top of 30 against this top of 50 builds a quad from 30 with height 20, and a
				// negative old top is clamped to 0.
				if (compareTop > points[i + 1]) {
					continue;
				}
				if (compareTop < 0) {
					compareTop = 0;
				}
				float w = points[i + 2] - points[i];
				MeshBuilder.addQuad(vertexBuffer, texCoordBuffer, texture,
						points[i], compareTop, w, points[i + 1] - compareTop);
				// Quads are packed together, so indexCount counts six indices only for columns
				// that produced one.
				target += 3 * 2;
			}
			indexCount = target;
		} else {
			for (int i = 0; i < 80; i += 8) {
				float w = points[i + 2] - points[i];
				MeshBuilder
						.addQuad(vertexBuffer, texCoordBuffer, texture, points[i],	0, w, points[i + 1]);
			}
			indexCount = 10 * 3 * 2;
		}
		// Positions are rewound so OpenGL reads each buffer from its start.
		vertexBuffer.position(0);
		texCoordBuffer.position(0);
		indexBuffer.position(0);
	}

	public void draw(GL10 gl, TextureRegion textureRegion) {
		if (!isVisible())
			return;

		gl.glPushMatrix();
		gl.glTranslatef(0, yOffset, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureRegion.textureId);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		gl.glPopMatrix();
	}

	public boolean isVisible() {
		// viewHeight is the texture height: with height 64, a yOffset of -70 gives -6 and the
		// strip is hidden.
		return yOffset + viewHeight > 0;
	}

}
