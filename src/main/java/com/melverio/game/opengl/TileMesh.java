/*
 * Draws a row of tiles cut from one texture region, where region.widths gives the width of each
 * tile along the strip texture. Buffers for tileCount quads and their indices are built once in
 * the constructor. setTiles chooses which tiles to show and how many, and refills the texture
 * coordinates and vertices. draw then renders that many quads with the region's texture, so
 * setTiles must come before draw.
 */
package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TileMesh extends QuadBase {

    private int[] tileIndices;
    private float[] tileOffsets;
    private TextureRegion region;
    private int tileCount;
    private float tileHeight;
    private int drawCount;
    private float[] texCoordScratch = new float[8];
    private float[] vertexScratch = new float[12];
    protected ByteBuffer texCoordBytes = null;
    protected ByteBuffer vertexBytes = null;
    protected ByteBuffer indexBytes = null;
    protected FloatBuffer texCoordFloats = null;
    protected FloatBuffer vertexFloats = null;
    protected ShortBuffer indexShorts = null;

    public TileMesh(TextureLoader loader, int regionIndex, int count) {
        this.region = loader.getRegion(regionIndex);
        this.tileCount = count;
        tileOffsets = new float[region.widths.length];
        tileOffsets[0] = 0.0f;

        // Prefix sums give each tile's left edge in the texture: widths [32,48,16] yield offsets
        // [0,32,80].
        for (int i = 1; i < region.widths.length; i++) {
            tileOffsets[i] = tileOffsets[i - 1] + region.widths[i - 1];
        }

        tileHeight = region.height;
        initBuffers();
    }

    private void initBuffers() {
        // Per tile: 4 vertices of 2 floats of 4 bytes for texture coordinates, 4 vertices of 3
        // floats for positions, and 12 bytes for six 16-bit indices, matching 6 * drawCount in
        // draw.
        texCoordBytes = BufferUtil.allocateDirect(tileCount * 4 * 2 * 4);
        vertexBytes = BufferUtil.allocateDirect(tileCount * 4 * 3 * 4);
        indexBytes = BufferUtil.allocateDirect(tileCount * 12);
        vertexFloats = BufferUtil.asFloatView(vertexBytes);
        texCoordFloats = BufferUtil.asFloatView(texCoordBytes);
        indexShorts = BufferUtil.asShortView(indexBytes);

        for (int i = 0; i < tileCount; i++) {
            short[] source = new short[quadIndices.length];

            for (int j = 0; j < quadIndices.length; j++) {
                // Shifts the quad's indices by four per tile, because tile i's vertices start at
                // vertex 4 * i.
                source[j] = (short)(quadIndices[j] + i * 4);
            }

            indexShorts.put(source);
        }

        indexShorts.position(0);
    }

    private void fillBuffers() {
        texCoordFloats.position(0);
        vertexFloats.position(0);
        float vertexOffset = 0.0f;

        // drawCount may not exceed tileCount, the capacity fixed at construction. vertexOffset
        // packs the drawn tiles left to right, so tiles [2,0] with the widths above span x 0 to 16
        // and 16 to 48.
        for (int i = 0; i < drawCount; i++) {
            int tileIndex = tileIndices[i];
            float tileWidth = region.widths[tileIndex];
            QuadCoords.setTexCoords(tileOffsets[tileIndex],
                                               tileOffsets[tileIndex]
                                                       + tileWidth, 0,
                                               region.height, region.texWidth,
                                               region.texHeight, texCoordScratch);
            texCoordFloats.put(texCoordScratch);
            QuadCoords.setVertices(vertexOffset, vertexOffset + tileWidth,
                                               tileHeight, 0, vertexScratch);
            vertexFloats.put(vertexScratch);
            vertexOffset += tileWidth;
        }

        texCoordFloats.position(0);
        vertexFloats.position(0);
    }

    public void draw(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, region.textureId);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBytes);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBytes);
        gl.glDrawElements(GL10.GL_TRIANGLES, 6 * drawCount,
                          GL10.GL_UNSIGNED_SHORT, indexBytes);
    }

    public void setTiles(int[] tiles, int drawnTiles) {
        tileIndices = tiles;
        drawCount = drawnTiles;
        fillBuffers();
    }
}
