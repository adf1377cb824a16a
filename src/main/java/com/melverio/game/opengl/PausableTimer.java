package com.melverio.game.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.melverio.game.cityjumper.state.GameState;

import javax.microedition.khronos.opengles.GL10;

/**
 ********************************************************************************************** Abstract class for a pausable timer
 ********************************************************************************************** with optional speed modulation
 *********************************************************************************************/
public abstract class PausableTimer {

    private long elapsedTime;
    private long previousElapsed;
    private long realTime;
    private long lastTick;
    private float deltaTime;

    protected boolean paused;
    protected Resources resources;
    protected Handler handler;
    private boolean started = false;

    public PausableTimer(Context context, Handler handler) {
        resources = context.getResources();
        this.handler = handler;
    }

    /**
     * ********************************************* Call this to update the timer before a
     * draw/logic loop *********************************************
     */
    public synchronized void update() {

        // The clock starts at the first update, so time before it is never counted.
        if (!started) {
            lastTick = System.currentTimeMillis();
            elapsedTime = 0;
            realTime = 0;
            started = true;
        }

        // While paused, neither total advances and onUpdate is not called.
        if (!paused) {
            // Snapshot before adding, so getElapsedStep gives just this update's increment.
            previousElapsed = elapsedTime;
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - lastTick;
            deltaTime = diff;
            elapsedTime += diff;
            realTime += diff;
            lastTick = currentTime;
            onUpdate();
        }
    }

    /**
     * ********************************************* Pauses the timer *********************************************
     */
    public synchronized void pause() {
        paused = true;
    }

    /**
     * ********************************************* Resumes the timer *********************************************
     */
    public synchronized void resume() {
        paused = false;
        // Restarting from now keeps the paused span out of the next update's diff.
        lastTick = System.currentTimeMillis();
    }

    /**
     * ********************************************* @return whether or not the timer is
     * paused *********************************************
     */
    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * ********************************************* @return the total amount of elapsed time
     * *********************************************
     */
    public long getElapsedTime() {
        // Not synchronized. A negative total, possible after setSpeed with a factor below zero,
        // reads as 0.
        return elapsedTime < 0 ? 0 : elapsedTime;
    }

    protected abstract void onUpdate();

    public abstract void onDraw(GL10 gl);

    /**
     * ********************************************* @return the total amount of "real" time that
     * has elapsed *********************************************
     */
    public long getRealTime() {
        return realTime < 0 ? 0 : realTime;
    }

    /**
     * ********************************************* @return the amount of time added to the
     * elapsed time by the last update *********************************************
     */
    public long getElapsedStep() {
        long diff = elapsedTime - previousElapsed;
        return diff < 0 ? 0 : diff;
    }

    /**
     * ********************************************* Returns the time in milliseconds that has elapsed since the last update call
     *
     * @return float milliseconds since last update ********************************************
     */
    public float getDeltaTime() {
        return deltaTime;
    }

    public abstract GameState getState();

    /**
     * ********************************************* Scales the time added by the last update
     * by the given factor *********************************************
     */
    public void setSpeed(float speedFactor) {
        // deltaTime keeps the unscaled increment. Then elapsedTime is adjusted so that increment
        // counts speedFactor times: a 20 ms step at 1.5 adds 10 more, for 30. realTime is left
        // alone. The long += float truncates. A second call in the same update scales again, since
        // the increment is now 30.
        deltaTime = getElapsedStep();
        elapsedTime += deltaTime * (speedFactor - 1);
    }
}
