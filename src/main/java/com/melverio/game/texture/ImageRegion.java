/*
 * Pairs a texture source with its used width and height; Viewport reads the source's size to scale
 * texture coordinates.
 */
package com.melverio.game.texture;

/**
 * The used part of a texture: width x height pixels from its top-left corner.
 */
public class ImageRegion {

    public TextureSource source;
    public int width;
    public int height;

    public ImageRegion(TextureSource source, int width, int height) {
        this.source = source;
        this.width = width;
        this.height = height;
    }
}
