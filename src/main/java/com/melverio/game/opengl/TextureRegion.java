/*
 * A data record for one atlas image: the constructors copy its layout size and texture size and
 * split the width into equal tile widths. A loader later fills in textureId, and drawing code
 * divides image positions by texWidth and texHeight to get texture coordinates.
 */
package com.melverio.game.opengl;

/**
 * One image of the atlas: where its file lies, its size in layout units and, once loaded, its GL
 * texture name. Each region is uploaded as a texture of its own, texWidth x texHeight pixels with
 * the image in the top-left corner.
 */
public class TextureRegion {

    public int directoryIndex;
    public int stateIndex;
    public String fileName;
    public float width;
    public float height;
    /**
     * Set by TextureLoader after upload; 0 until then.
     */
    public int textureId;
    /**
     * Width of each tile, for regions that are a strip of equal tiles (TileMesh); one entry, the
     * whole width, for the others.
     */
    public float[] widths;
    /**
     * The texture size in the units of width and height: a position in the image divided by it
     * gives the texture coordinate (QuadCoords.setTexCoords).
     */
    public float texWidth;
    public float texHeight;

    public TextureRegion(int directoryIndex, int stateIndex, String fileName, int width,
                         int height, int texWidth, int texHeight) {
        // With a single tile, widths holds the whole width as its only entry.
        this(directoryIndex, stateIndex, fileName, width, height, texWidth, texHeight, 1);
    }

    public TextureRegion(int directoryIndex, int stateIndex, String fileName, int width,
                         int height, int texWidth, int texHeight, int tileCount) {
        this.directoryIndex = directoryIndex;
        this.stateIndex = stateIndex;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        // The int width is widened to float before dividing, so fractions are kept: a width of 100
        // in 3 tiles gives 33.333 for each. A tileCount of 0 leaves widths empty, and a negative
        // one throws NegativeArraySizeException.
        widths = new float[tileCount];

        for (int i = 0; i < tileCount; i++) {
            widths[i] = this.width / tileCount;
        }
    }
}
