package com.melverio.game.opengl;

/**
 * Makes the sprites for regions of an atlas. It makes no GL calls, so it can be used before the
 * GL surface exists.
 */
public class ResourceLoader {

    public Sprite loadSprite(TextureLoader atlas, int regionId) {
        return new Sprite(atlas, regionId);
    }
}
