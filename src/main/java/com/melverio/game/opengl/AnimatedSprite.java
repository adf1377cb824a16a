/*
 * Builds one Sprite per region id and keeps a current one, to which every size and draw call is
 * forwarded.
 */
package com.melverio.game.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite with one frame per region id. Sizes and draws are those of the current frame, which
 * is frame 0 until setFrame is called.
 */
public class AnimatedSprite {

    private Sprite[] frames;
    private Sprite current;

    public AnimatedSprite(TextureLoader loader, int[] regionIds) {
        // regionIds must hold at least one id, or reading frames[0] throws.
        frames = new Sprite[regionIds.length];

        for (int i = 0; i < regionIds.length; i++) {
            frames[i] = new Sprite(loader, regionIds[i]);
        }

        current = frames[0];
    }

    /**
     * Wraps modulo the frame count, so a running time / period can be passed straight in.
     */
    public void setFrame(int index) {
        // Example: with 4 frames, index 9 shows frame 1.
        current = frames[index % frames.length];
    }

    public float getWidth() {
        return current.getWidth();
    }

    public float getHeight() {
        return current.getHeight();
    }

    public void draw(GL10 gl) {
        current.draw(gl);
    }

    /**
     * Forwarding centres and mirrors each frame by its own width, so frames of different widths
     * stay centred on x.
     */
    public void draw(GL10 gl, float x, float y, boolean mirror) {
        current.draw(gl, x, y, mirror);
    }
}
