/*
 * Caches Sprite objects by region id in a map that is never cleared, creating each one on first
 * request.
 */
package com.melverio.game.opengl;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the sprites for regions of an atlas. It makes no GL calls, so it can be used before the
 * GL surface exists. Sprites hold no position, so one per region serves every caller; animations
 * ask for theirs on each frame.
 */
public class ResourceLoader {

    private final Map<Integer, Sprite> sprites = new HashMap<Integer, Sprite>();

    public Sprite loadSprite(TextureLoader atlas, int regionId) {
        Sprite sprite = sprites.get(regionId);

        // A repeated id returns the same instance, so every caller shares its buffers and region.
        if (sprite == null) {
            sprite = new Sprite(atlas, regionId);
            sprites.put(regionId, sprite);
        }

        return sprite;
    }
}
