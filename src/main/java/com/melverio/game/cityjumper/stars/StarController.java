package com.melverio.game.cityjumper.stars;

import com.melverio.game.cityjumper.actor.StarType;

/**
 * Per-star-type contract: a counter, a per-frame tick and a start that launches the actor.
 */
public interface StarController {

    public void increment();

    public void reset();

    public void tick();

    public void start();

    public int getCount();


    public StarType getType();

    public Class getSpriteClass();

}
