/*
 * Follows one press on a button, or on one button in an array, from touch down through moves to
 * release. handleTouch or handleTouches records the hit button's id and index and shows it
 * pressed. checkTouch or checkTouches then toggles its pressed look as the finger moves on and off
 * it, and releaseTouch or releaseTouches shows it released and reports its id only if the finger
 * lifts over it. The array methods must get the same array throughout a press, because the
 * recorded index points into it. The create methods build buttons and load both of their sprites
 * through the resource loader.
 */
package com.melverio.game.opengl.ui;

import android.view.MotionEvent;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.opengl.ResourceLoader;
import com.melverio.game.opengl.Sprite;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class TouchHandler {

    /**
     * Also returned when a tracked press moves or lifts off its button; RESULT_NONE means no press
     * is being tracked.
     */
    public static int RESULT_MISS = -1;
    public static int RESULT_NONE = -2;
    /**
     * -1 means no press is tracked; every check and release method tests this first.
     */
    private int touchedIndex; // <!-- Index of the button that was touched
    private int touchedId; // <!-- If the button is found, this is the id set in
    // hitTest()
    private SpriteSheetList sheets;
    private ResourceLoader spriteSource;
    private LinkedList buttonPool = new LinkedList();

    public TouchHandler(SpriteSheetList sheets, ResourceLoader loader) {
        this.sheets = sheets;
        spriteSource = loader;
        reset();
    }

    private Sprite resolveSprite(int ref) {
        return spriteSource.loadSprite(sheets, ref);
    }

    /**
     * ********************************************* Reset touch properties *********************************************
     */
    private void reset() {
        touchedIndex = -1;
        touchedId = -1;
    }

    /**
     * ********************************************* Checks if the button was touched. If so,
     * remembers it and shows it pressed. *********************************************
     */
    public int handleTouch(TouchButton button, MotionEvent event) {
        // Any earlier press is forgotten before the new hit test, so a miss leaves nothing
        // tracked.
        reset();
        int result = RESULT_NONE;

        if (button != null) {
            int id = button.hitTest(event);

            if (id != -1) {
                touchedId = id;
                // A single button has no array position, so index 0 only marks that a press is
                // tracked.
                touchedIndex = 0;
                button.press();
                result = id;
            }
        }

        return result;
    }

    /**
     * ********************************************* Checks if any buttons were touched. If so,
     * remembers the first one hit and shows it pressed. Null entries are skipped.
     * *********************************************
     */
    public int handleTouches(TouchButton[] touches, MotionEvent event) {
        reset();
        int result = RESULT_NONE;
        int length = touches.length;

        for (int i = 0; i < length; i++) {

            if (touches[i] != null) {
                int id = touches[i].hitTest(event);

                if (id != -1) {
                    touchedId = id;
                    touchedIndex = i;
                    touches[touchedIndex].press();
                    result = id;
                    // Stops at the first hit, so where buttons overlap the lowest index wins.
                    break;
                }
            }
        }

        return result;
    }

    public TouchButton obtainButton() {
        // Reuses a pooled button when the pool has one, otherwise creates a new one; setup
        // overwrites every field either way.
        return buttonPool.isEmpty() ? new TouchButton() : (TouchButton)buttonPool.poll();
    }

    public TouchButton createButton(float x, float y, int normal,
                                    int pressed, int id, float w, float h) {
        TouchButton touch = obtainButton();
        Sprite normalSprite = resolveSprite(normal);
        Sprite pressedSprite = resolveSprite(pressed);
        touch.setup(x, y, normalSprite, pressedSprite, id, w, h);
        return touch;
    }

    public TouchButton createButtonFromRight(float x, float y, int normal,
                                             int pressed, int id, float w, float h) {
        TouchButton touch = obtainButton();
        Sprite normalSprite = resolveSprite(normal);
        Sprite pressedSprite = resolveSprite(pressed);
        // x is taken as the right edge: with x 480 and a sprite 64 wide, the button's left edge is
        // 416.
        touch.setup(x - normalSprite.getWidth(), y, normalSprite, pressedSprite, id, w, h);
        return touch;
    }

    public TouchButton createButtonFromTop(float x, float y, int normal,
                                           int pressed, int id, float w, float h) {
        TouchButton touch = obtainButton();
        Sprite normalSprite = resolveSprite(normal);
        Sprite pressedSprite = resolveSprite(pressed);
        // y is taken as the top edge in the upward-growing layout: with y 800 and a sprite 64
        // high, the button's bottom is at 736.
        touch.setup(x, y - normalSprite.getHeight(), normalSprite, pressedSprite, id, w, h);
        return touch;
    }

    /**
     * ********************************************* Updates the pressed state of the touched
     * button *********************************************
     */
    public int checkTouch(TouchButton b, MotionEvent e) {
        int result;

        if (touchedIndex == -1) {
            result = RESULT_NONE;
        } else {

            // b should be the button given to handleTouch, because only a flag is kept for it.
            if (b.hitTest(e) == -1) {
                b.release();
                result = RESULT_MISS;
            } else {
                b.press();
                result = touchedId;
            }
        }

        return result;
    }

    /**
     * ********************************************* Updates the pressed state of the touched
     * button *********************************************
     */
    public int checkTouches(TouchButton[] buttons, MotionEvent e) {
        int result;

        if (touchedIndex == -1) {
            result = RESULT_NONE;
        } else {

            if (buttons[touchedIndex].hitTest(e) == -1) {
                buttons[touchedIndex].release();
                result = RESULT_MISS;
            } else {
                buttons[touchedIndex].press();
                result = touchedId;
            }
        }

        return result;
    }

    /**
     * ********************************************* Ends the touch; returns the id if it ends
     * over the touched button *********************************************
     */
    public int releaseTouch(TouchButton b, MotionEvent e) {
        int result;

        if (touchedIndex != -1) {
            b.release();

            // On a miss the press stays tracked until the next handleTouch, so later checkTouch
            // calls keep answering; only a release over the button resets it.
            if (touchedIndex != -1 && b.hitTest(e) == touchedId) {
                result = touchedId;
                reset();
            } else {
                result = RESULT_MISS;
            }
        } else {
            result = RESULT_NONE;
        }

        return result;
    }

    /**
     * ********************************************* Ends the touch; returns the id if it ends
     * over the touched button *********************************************
     */
    public int releaseTouches(TouchButton[] buttons, MotionEvent e) {
        int result;

        if (touchedIndex != -1) {
            buttons[touchedIndex].release();

            if (touchedIndex != -1
                    && buttons[touchedIndex].hitTest(e) == touchedId) {
                result = touchedId;
                reset();
            } else {
                result = RESULT_MISS;
            }
        } else {
            result = RESULT_NONE;
        }

        return result;
    }

    /**
     * ********************************************* Draws the button, if any
     * *********************************************
     */
    public void drawButton(GL10 gl, TouchButton button) {
        gl.glPushMatrix();

        if (button != null) {
            button.draw(gl);
        }

        gl.glPopMatrix();
    }

    /**
     * ********************************************* Draws all non-null buttons
     * *********************************************
     */
    public void drawButtons(GL10 gl, TouchButton[] buttons) {
        // The push and pop bracket all of the buttons, although each button already restores its
        // own translation.
        gl.glPushMatrix();
        int length = buttons.length;

        for (int i = 0; i < length; i++) {

            if (buttons[i] != null) {
                buttons[i].draw(gl);
            }
        }

        gl.glPopMatrix();
    }
}
