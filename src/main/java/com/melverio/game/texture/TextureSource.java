package com.melverio.game.texture;

/**
 * A texture image by name, with the size of the texture it is uploaded as.
 */
public class TextureSource {

    public String name;
    public int width;
    public int height;

    public TextureSource(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
