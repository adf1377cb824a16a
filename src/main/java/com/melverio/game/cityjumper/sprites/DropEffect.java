/*
 * Animates a drop in three phases, driven by repeated reset() calls and chosen by the dropped and
 * settled flags. In the first phase the drop falls until progress reaches fallLength. Next the two
 * body animations follow elapsed time for riseLimit time units. Last, the burst advances one frame
 * per 30-unit tick until the world's shooter is deactivated. startFall must run first, because it
 * sets the position, fallLength, progress, flags and frame that reset() and draw() read.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Falling drop that, once it has fallen far enough, shows two scaled body animations for riseLimit
 * time units, then plays the burst frames and finishes the shooter.
 */
public class DropEffect implements Widget {

    /**
     * Supplies the timing values, the resource loader and the shooter that is deactivated when the
     * burst ends.
     */
    private GameScene world;

    private Sprite baseSprite;
    private Sprite overlaySprite;

    private AnimatedSprite bodyAnimation;
    private AnimatedSprite burstAnimation;

    //physics
    private float posX;
    private float posY;

    /**
     * Time consumed by the current update, refreshed by updateStep() at the start of every
     * reset().
     */
    private float step;
    /**
     * Time accumulated in the current phase; startFall and the end of the fall both zero it, so it
     * serves as the fall timer and then the body-phase timer.
     */
    private float progress;
    private float fallLength;


    
    /**
     * Position units per time unit, so 200 time units of falling move the drop 80 units.
     */
    private float fallSpeed;
    private float riseLimit;
    private float scale;
    private float leftOffset;
    private float rightOffset;
    private float yOffset;


    //flags

    private boolean dropped;
    /**
     * Both false means falling, dropped alone means body phase, and both true means burst phase.
     */
    private boolean settled;

    /**
     * Last 30-unit time tick already counted; the burst frame advances once each time the tick
     * count moves past it.
     */
    private int lastTick;
    private int frame;



    public DropEffect(SpriteSheetList table, GameScene world) {
        this.world = world;

        bodyAnimation = new AnimatedSprite(table, ClimberImageIds.dropFrames);
        burstAnimation = new AnimatedSprite(table, ClimberImageIds.burstFrames);

        baseSprite = world.getResourceLoader().loadSprite(table, 106);
        overlaySprite = world.getResourceLoader().loadSprite(table, 107);

        fallSpeed = 0.4f;
        riseLimit = 400;
        scale = 0.4f;

        // positions of the two scaled body animations relative to the base sprite's centre
        leftOffset = (-baseSprite.getWidth() / 2) - 0.33913043f * bodyAnimation.getWidth() * scale;
        // Example with a base width of 100 and a body width of 50: rightOffset = 50 -
        // 0.70434785*50*0.4, which is about 35.9.
        rightOffset = (baseSprite.getWidth() / 2) - 0.70434785f * bodyAnimation.getWidth() * scale;
        yOffset = (-baseSprite.getHeight() / 2) + 0.5f * bodyAnimation.getHeight() * scale;
    }

    /**
     * After a speed change, the step is the frame delta; otherwise it is the time elapsed in the
     * last update.
     */
    private void updateStep() {
        if (world.isSpeedChanged()) {
            step = world.getDeltaTime();
        } else {
            step = world.getElapsedStep();
        }
    }

    @Override
    public void reset() {
        // The step is refreshed first so that whichever phase runs below uses this update's time.
        updateStep();

        if (!dropped) {
            if (progress < fallLength) {
                progress += step;
                // The drop moves toward smaller y, and the last step can carry progress up to one
                // step past fallLength.
                posY -= step * fallSpeed;

            } else {
                // The phase change uses a whole update with no movement, and zeroing progress
                // starts the riseLimit timer from 0.
                dropped = true;
                progress = 0;
            }

        } else {
            if (!settled) {
                if (progress < riseLimit) {
                    progress += step;

                    // The frame index comes from absolute elapsed time rather than from step:
                    // elapsed 905 gives frame 30.
                    bodyAnimation.setFrame((int)(world.getElapsedTime()/30));

                } else {
                    settled = true;
                    // Recording the current tick keeps the burst on frame 0 until the next tick
                    // arrives.
                    lastTick = (int)(world.getElapsedTime()/30);
                }

            } else {
                // At most one frame is added per update, even when several ticks have passed since
                // the last one.
                if ((int)(world.getElapsedTime()/30) > lastTick) {
                    lastTick++;
                    frame++;
                }

                burstAnimation.setFrame(frame);

                // The shooter is finished once frame passes the last valid burst index.
                if (frame == ClimberImageIds.burstFrames.length) {
                    world.getShooter().deactivate();
                }
            }
        }

    }

    /**
     * Precondition for reset() and draw(); it leaves lastTick alone because settling sets it.
     */
    public void startFall(float x, float y) {
        posX = x;
        posY = y;

        progress = 0;

        // When the sprite extends past screenHeight, the fall covers the overhang plus 10% of the
        // screen. Example: screenHeight 800, posY 820, height 100 gives (870-800+80)/0.4 = 375
        // time units.
        if (posY + baseSprite.getHeight()/2 > GameConfig.screenHeight) {
            fallLength = ((posY + baseSprite.getHeight()/2)
                                               - GameConfig.screenHeight + GameConfig.screenHeight*0.1f) /fallSpeed;
        } else {
            // Otherwise the fall is 10% of the screen: 80/0.4 = 200 time units for a height of
            // 800.
            fallLength = (GameConfig.screenHeight*0.1f) /fallSpeed;
        }

        settled = false;
        dropped = false;

        frame = 0;
    }

    @Override
    public void layout(RectF r) {
    }

    @Override
    public void draw(GL10 gl) {
        if (dropped) {
            if (!settled) {
                gl.glPushMatrix();
                // Subtracting half the size centres the sprite on posX, posY, and the overlay
                // shares that matrix.
                gl.glTranslatef(posX - baseSprite.getWidth() / 2, posY - baseSprite.getHeight() / 2, 0);
                baseSprite.draw(gl);
                overlaySprite.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                // Translating to the body centre, scaling, and then shifting back by half the
                // unscaled size places the scaled corner at posX+leftOffset, posY+yOffset.
                gl.glTranslatef(posX + leftOffset + bodyAnimation.getWidth() / 2 * scale,
                                posY + yOffset + bodyAnimation.getHeight() / 2 * scale, 0);
                gl.glScalef(scale, scale, 1);
                gl.glTranslatef(-bodyAnimation.getWidth() / 2, -bodyAnimation.getHeight() / 2, 0);
                bodyAnimation.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                // The same bodyAnimation is drawn a second time, so both copies show the same
                // frame.
                gl.glTranslatef(posX + rightOffset + bodyAnimation.getWidth() / 2 * scale,
                                posY + yOffset + bodyAnimation.getHeight() / 2 * scale, 0);
                gl.glScalef(scale, scale, 1);
                gl.glTranslatef(-bodyAnimation.getWidth() / 2, -bodyAnimation.getHeight() / 2, 0);
                bodyAnimation.draw(gl);
                gl.glPopMatrix();

            } else {
                gl.glPushMatrix();
                // The burst is centred on the drop's final position.
                gl.glTranslatef(posX - burstAnimation.getWidth() / 2, posY - burstAnimation.getHeight() / 2, 0);
                burstAnimation.draw(gl);
                gl.glPopMatrix();
            }

        } else {
            gl.glPushMatrix();
            gl.glTranslatef(posX - baseSprite.getWidth() / 2, posY - baseSprite.getHeight() / 2, 0);
            baseSprite.draw(gl);
            overlaySprite.draw(gl);
            gl.glPopMatrix();
        }
    }
}
