/*
 * Keeps only the width and height of the uploaded texture; the constructor drops its name
 * argument.
 */
package com.melverio.game.texture;

/**
 * A texture image, by the size of the texture it is uploaded as; the name is not read.
 */
public class TextureSource {

    public int width;
    public int height;

    public TextureSource(String name, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
