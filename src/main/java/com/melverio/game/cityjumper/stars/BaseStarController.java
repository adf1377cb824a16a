/*
 * Holds the shared star counter: increment adds one, reset returns it to zero, and getCount reads
 * it.
 */
package com.melverio.game.cityjumper.stars;

public abstract class BaseStarController implements StarController {

    private int startCount = 3;
    private int count = 0;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void reset() {
        count = 0;
    }

    @Override
    public void increment() {
        count++;
    }
}
