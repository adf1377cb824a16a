/*
 * Drives the player actor: each reset() call advances it for the current ActorState, which means
 * climbing, arcing across in a jump, falling, or ticking a transformation action. draw() renders
 * it with an optional fade, shell and transformation overlays. posY is in scrolled coordinates, so
 * subtracting the scene's scroll distance gives the drawn y. Climbing and jumping push the scene
 * scroll forward in step with the actor. jump() starts a jump from Climb and applyJumpMotion()
 * calls land() at the far side, while beginFalldown() switches to Falldown until fall() shows game
 * over. A trail fed by recordStrip() and addTrailPoint() is drawn during a DartStar action.
 */
package com.melverio.game.cityjumper.actor;

import android.graphics.RectF;

import com.melverio.game.cityjumper.MainActivity;
import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.sprites.DartStar;
import com.melverio.game.cityjumper.sprites.MammalStar;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import java.lang.reflect.Array;

import javax.microedition.khronos.opengles.GL10;

public class Climber implements Widget {

    /**
     * Milliseconds per fall-animation frame in the fall timing: sideways drift lasts
     * fallIds.length * 50 ms.
     */
    private static final int FALL_FRAME_TIME = 50; // ml sec
    private static final float SHELL_MIN_SCALE = 0.4f;
    private static final float SHELL_MAX_SCALE = 0.6f;
    /**
     * The shell scale swings between 0.4 and 0.6 in 0.015 steps, so one sweep takes 14 frameWait
     * ticks (13 steps plus the clamp).
     */
    private static final float SHELL_SCALE_DELTA = 0.015f;

    /**
     * Centre of the actor; draw code subtracts world.getScrollDistance() from posY to get the
     * on-screen y.
     */
    private float posX;
    private float posY;

    /**
     * Elapsed time of the last shell animation step, compared against frameWait.
     */
    private long lastTick;
    /**
     * Elapsed time when the current jump or fall began; jump height, landing position and fall
     * timing are all measured from it.
     */
    private long jumpStartTime;
    /**
     * Quadratic coefficient of the sideways fall drift, computed in beginFalldown().
     */
    private float fallAccel;

    private float scale;
    private float rotation;
    private boolean scaleGrowing;
    private boolean shellOn;
    /**
     * While fading, fadeAlpha rises by fadeStep per draw call, capped at 1, until fadeDuration ms
     * after fadeStartTime; then fading ends and fadeAlpha returns to 0.
     */
    private boolean fading;
    private float fadeStartTime;
    private float fadeStep;
    private float fadeDuration;
    private float fadeAlpha;

    /**
     * A jump from Climb flips this; while it is set, a jump moves posX toward larger values, and
     * sprites are drawn mirrored when it is false.
     */
    private boolean facingLeft;

    /**
     * Minimum milliseconds between shell animation steps.
     */
    private long frameWait;
    /**
     * Set by skipNextFrame(); the next drawTransform() call returns false without drawing, so
     * draw() falls back to the plain sprite once.
     */
    private boolean skipDraw;

    private ActorState state = ActorState.Climb;

    private GameScene world;

    /**
     * Snapshot taken at the start of a jump (all four) or a fall (position only), read back by
     * land() and fall().
     */
    private float startOffset;
    private float startX;
    private float startY;
    /**
     * Set when jump() is called again mid-jump while posX is already past leftLimit or rightLimit
     * in the travel direction; land() then skips the landing sound and calls the activity's
     * jump().
     */
    private boolean passedEdge;

    /**
     * Used as the two horizontal positions the actor climbs on; midX decides which one moveClimb()
     * snaps to.
     */
    private float climbTopY;
    private float jumpTopY;

    private float midX;

    private AnimatedSprite climbFrame;
    private AnimatedSprite fallFrame;
    private AnimatedSprite jumpFrame;
    private Sprite shellFrame;
    private Sprite shellLightFrame;

    private AnimatedSprite sparkFrame;
    private Sprite hookFrame;

    /**
     * Offsets of the spark and hook sprites from posX and the sprite bottom during a MammalStar
     * action; both scale with the spark sprite size.
     */
    private float hookOffsetY;
    private float hookOffsetX;

    /**
     * Hit-box trims, each a fixed fraction of the climb or jump sprite size, applied in layout().
     */
    private float insetLeft;
    private float insetBottom;
    private float insetTop;
    private float insetJump;
    /**
     * Horizontal thresholds mirrored about the screen: leftLimit is leftEdge plus 0.09375 of the
     * screen width, rightLimit its reflection.
     */
    private float leftLimit;
    private float rightLimit;

    /**
     * stripLength is the number of drawn trail segments (4) and trailLength the number of buffered
     * trail points (16).
     */
    private int stripLength;
    private int trailLength;

    private AnimatedSprite[] trailFrames;

    /**
     * Per segment, the buffer slot it draws and its alpha: slots 0, 5, 10, 15 with alphas 0.2,
     * 0.5, 0.8, 1.0, so the newest point in slot 15 is opaque.
     */
    private int[] trailIndex;
    private float[] trailAlpha;

    /**
     * Trail buffer with the oldest point at 0 and the newest at trailLength - 1; addTrailPoint()
     * shifts every entry down by one before writing the newest.
     */
    private float[][] trailPos;
    private boolean[] trailFacing;
    private int[] trailFrameIndex;
    private int[] trailSet;

    private AnimatedSprite frame;
    /**
     * Scratch reference to the trail sprite chosen for the segment being drawn.
     */
    private AnimatedSprite trailFrame;

    /**
     * fallFrameIndex is the shown fall frame; fallTick counts the 50 ms ticks already consumed, so
     * the frame advances at most one step per call.
     */
    private int fallFrameIndex;
    private int fallTick;
    private int frameDuration;
    private int frameIndex;
    /**
     * frameIndex counts addTrailPoint() calls within the current 5-point segment; segmentCount is
     * how many of the stripLength segments are drawn.
     */
    private int segmentCount;

    public Climber(SpriteSheetList resources, GameScene game) {
        fadeStartTime = 0;
        // Climb and jump animations show a new frame every 30 ms of elapsed time.
        frameDuration = 30;
        world = game;
        climbTopY = GameConfig.climbTopY;
        jumpTopY = GameConfig.jumpTopY;
        midX = GameConfig.midX;
        posX = climbTopY;
        posY = GameConfig.baseY + world.getScrollDistance();

        climbFrame = new AnimatedSprite(resources, ClimberImageIds.climbIds);
        fallFrame = new AnimatedSprite(resources, ClimberImageIds.fallIds);
        jumpFrame = new AnimatedSprite(resources, ClimberImageIds.jumpIds);
        shellFrame = game.getResourceLoader().loadSprite(resources, 337);
        shellLightFrame = game.getResourceLoader().loadSprite(resources, 339);

        sparkFrame = new AnimatedSprite(resources, ClimberImageIds.sparkIds);
        hookFrame = game.getResourceLoader().loadSprite(resources, 325);
        hookOffsetY = -0.16203703703703703703703703703704f
                * sparkFrame.getHeight();
        hookOffsetX = 0.02083333333333333333333333333333f
                * sparkFrame.getWidth() + hookFrame.getWidth() / 2.0f;

        posY = GameConfig.baseY + world.getScrollDistance();

        fading = false;

        frameWait = 30; // ml sec
        fadeAlpha = 0;
        fallFrameIndex = 0;
        fallTick = 0;

        insetLeft = 5.0f * climbFrame.getWidth() / 53.0f;
        insetBottom = 10.0f * climbFrame.getHeight() / 77.0f;
        insetTop = 17.0f * climbFrame.getHeight() / 77;
        insetJump = 5.0f * jumpFrame.getHeight() / 39.0f;

        leftLimit = GameConfig.leftEdge + 0.09375f * GameConfig.screenWidth;
        rightLimit = GameConfig.screenWidth - leftLimit;

        stripLength = 4;
        trailLength = 16;

        trailIndex = new int[stripLength];

        for (int i = 0; i < stripLength; i++) {
            trailIndex[i] = i * 5;
        }

        trailAlpha = new float[stripLength];
        float alpha = 0.2f;

        // Rises through 0.2, 0.5 and 0.8; the last segment is then forced to fully opaque.
        for (int i = 0; i < stripLength - 1; i++) {
            trailAlpha[i] = alpha;
            alpha += 0.3f;
        }

        trailAlpha[stripLength - 1] = 1.0f;

        // Allocates a 16 x 2 array; the first stripLength rows are then replaced with fresh zeroed
        // pairs.
        int[] dims = { trailLength, 2 };
        trailPos = (float[][]) Array.newInstance(float.class, dims);

        for (int i = 0; i < stripLength; i++) {
            trailPos[i] = new float[] { 0, 0 };
        }

        trailFacing = new boolean[trailLength];
        trailFrameIndex = new int[trailLength];
        trailSet = new int[trailLength];
        trailFrames = new AnimatedSprite[2];
        // A trail point's spriteSet value selects index 0 or 1 here.
        trailFrames[0] = new AnimatedSprite(resources, ResourceIds.bluemanFlyIds);
        trailFrames[1] = new AnimatedSprite(resources, ResourceIds.bluemanIds);

        frame = climbFrame;
    }

    /**
     * Moves the actor up by speed * deltaTime and scrolls the scene by the same distance, so its
     * screen height stays put. posX snaps to limitLow when left of midX, otherwise to limitHigh.
     */
    private void moveClimb(float speed, float limitLow, float limitHigh,
            AnimatedSprite animFrame) {
        float dist = world.getDeltaTime() * speed;
        posY += dist;
        world.addScroll(dist);

        if (posX < midX) {
            posX = limitLow;
        }
        else {
            posX = limitHigh;
        }

        frame = animFrame;
    }

    /**
     * Draws the shell around the actor; y is the sprite's screen-space bottom passed in from
     * draw().
     */
    private void drawShell(float y, GL10 gl) {

        // Drawn only while the shell is on and no action runs; the animation steps at most once per
        // frameWait ms.
        if (!world.isActionActive() && shellOn) {

            if (world.getElapsedTime() - lastTick > frameWait) {

                if (scaleGrowing) {
                    if (scale + SHELL_SCALE_DELTA > SHELL_MAX_SCALE) {
                        scale = SHELL_MAX_SCALE;
                        scaleGrowing = !scaleGrowing;
                    }
                    else {
                        scale += SHELL_SCALE_DELTA;
                    }
                }
                else {
                    if (scale - SHELL_SCALE_DELTA < SHELL_MIN_SCALE) {
                        scale = SHELL_MIN_SCALE;
                        scaleGrowing = !scaleGrowing;
                    }
                    else {
                        scale -= SHELL_SCALE_DELTA;
                    }
                }

                // Turns 10 degrees per step, wrapping at 360.
                rotation += 10f;
                rotation = rotation % 360f;

                lastTick = world.getElapsedTime();
            }

            // Chosen so that the translate below lands at y + frame height / 2, the actor's screen
            // centre; the scaled, rotated shell is centred there.
            float dy = y - (shellFrame.getHeight() * scale / 2.0f - frame.getHeight() / 2.0f);

            gl.glPushMatrix();
            gl.glTranslatef(posX, dy + shellFrame.getHeight() * scale / 2.0f, 0.0f);
            gl.glScalef(scale, scale, 1.0f);
            gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
            gl.glTranslatef(-shellFrame.getWidth() / 2.0f, -shellFrame.getHeight() / 2f, 0.0f);
            shellFrame.draw(gl);
            gl.glPopMatrix();

            // The second pass draws the light overlay at the same place and scale, but without
            // rotation.
            gl.glPushMatrix();
            gl.glTranslatef(posX, dy + shellFrame.getHeight() * scale / 2.0f, 0.0f);
            gl.glScalef(scale, scale, 1.0f);
            gl.glTranslatef(-shellFrame.getWidth() / 2f, -shellFrame.getHeight() / 2f, 0.0f);
            shellLightFrame.draw(gl);
            gl.glPopMatrix();
        }
    }

    /**
     * Moves posX by speed * deltaTime in the facing direction and lands once minX or maxX is
     * passed. Otherwise posY follows a parabola: x maps posX to -1..1, so the arc peaks desc above
     * the baseline at the midpoint. With minX 0, maxX 100 and posX 75, x is 0.5 and the lift is
     * 0.75 * desc. The baseline rises by accel per unit of time since jumpStartTime, and the
     * scroll advances at that same rate.
     */
    private void applyJumpMotion(float speed, float minX, float maxX,
            float desc, float accel, AnimatedSprite animFrame) {

        float distX = world.getDeltaTime() * speed;

        // check side move
        if (facingLeft) {
            posX += distX;
            if (posX > maxX) {
                posX = maxX;
                // Returning here skips the arc update, since land() sets posY itself.
                land();
                return;
            }
        }
        else {
            posX -= distX;

            if (posX < minX) {
                posX = minX;
                land();
                return;
            }
        }

        // calculate height
        float x = (posX - (minX + maxX) / 2.0f) * 2.0f / (maxX - minX);
        float sd = world.getDeltaTime() * accel;
        float yb = (world.getElapsedTime() - jumpStartTime) * accel;

        posY = (1 - x * x) * desc + startY + yb;

        world.addScroll(sd);
        frame = animFrame;
    }

    /**
     * Returns true after drawing the actor for a running MammalStar or DartStar action. It returns
     * false when no such action runs, or once after skipNextFrame(), and draw() then renders the
     * plain sprite.
     */
    private boolean drawTransform(GL10 gl) {

        if (skipDraw) {
            skipDraw = false;
            return false;
        }
        if (world.isActionActive()) {

            if (world.getActionController().getCurrentClass()
                    .equals(MammalStar.class)) {

                float dy = posY - world.getScrollDistance() - frame.getHeight() / 2.0f;

                // The spark animation advances every 50 ms.
                sparkFrame.setFrame((int) (world.getElapsedTime() / 50));
                gl.glPushMatrix();
                gl.glTranslatef(posX - hookOffsetX, dy + hookOffsetY, 0.0f);
                sparkFrame.draw(gl);
                gl.glPopMatrix();

                // Draw order layers the spark behind the actor and the hook in front of it.
                gl.glPushMatrix();
                gl.glTranslatef(posX - frame.getWidth() / 2.0f, dy, 0.0f);
                frame.draw(gl);
                gl.glPopMatrix();

                gl.glPushMatrix();
                gl.glTranslatef(posX - hookOffsetX, dy + hookOffsetY, 0.0f);
                hookFrame.draw(gl);
                gl.glPopMatrix();

                return true;
            }
            else if (world.getActionController().getCurrentClass()
                    .equals(DartStar.class)) {

                // Draws only the newest segmentCount segments; with segmentCount 1 that is i = 3,
                // slot 15 at alpha 1.
                for (int i = stripLength - segmentCount; i < stripLength; i++) {
                    int index = trailIndex[i];

                    gl.glPushMatrix();

                    trailFrame = trailFrames[trailSet[index]];

                    // Tints with the segment alpha, then restores opaque white so later draws are
                    // untouched.
                    gl.glColor4f(trailAlpha[i], trailAlpha[i], trailAlpha[i],
                            trailAlpha[i]);
                    trailFrame.setFrame(trailFrameIndex[index]);
                    trailFrame.draw(gl, trailPos[index][0], trailPos[index][1],
                            !trailFacing[index]);
                    gl.glColor4f(1, 1, 1, 1);

                    gl.glPopMatrix();
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Moves the actor down at 0.2 per time unit while the scroll drops at half that rate. Once
     * more than 1000 ms have passed since beginFalldown(), each call shows game over instead.
     */
    private void fall() {
        long duration = world.getElapsedTime() - jumpStartTime;

        if (duration > 1000) {
            world.showGameOver();
        }
        else {
            float distY = world.getDeltaTime() * 0.2f;
            posY -= distY;
            world.reduceScroll(distY / 2.0f);

            if (duration < ClimberImageIds.fallIds.length * FALL_FRAME_TIME) {
                // xb = 0.4t + fallAccel*t^2/2, applied only during the first fallIds.length * 50
                // ms.
                float xb = 0.4f * duration + fallAccel * duration * duration
                        / 2.0f;
                // beginFalldown() sets facingLeft when left of midX, so the drift always heads
                // toward the middle.
                if (facingLeft) {
                    posX = startX + xb;
                }
                else {
                    posX = startX - xb;
                }
            }

            fallFrame.setFrame(fallFrameIndex);
            frame = fallFrame;

            // Catches fallTick up by one 50 ms tick per call; the index stops at the last fall
            // frame.
            if (fallTick < world.getElapsedTime() / 50) {
                fallTick++;

                if (fallFrameIndex < ClimberImageIds.fallIds.length - 1) {
                    fallFrameIndex++;
                }
            }
        }
    }

    /**
     * Advances the actor for one frame by state; Dispear has no case and leaves it untouched.
     */
    @Override
    public void reset() {
        switch (state) {
            case Climb:
                float lowerLimit = climbTopY;
                float upperLimit = jumpTopY;

                climbFrame.setFrame((int) (world.getElapsedTime() / frameDuration));

                moveClimb(0.4f, lowerLimit, upperLimit, climbFrame);

                break;

            case Falldown:
                fall();

                break;

            // Transformation states do not move the actor; they tick the action.
            case TransFireman:
            case TransStoneman:
            case TransWaterman:
                world.tickAction();

                break;

            // Jump arc 40 units high, with the baseline rising at the same 0.4 rate as climbing.
            case Jump:
                lowerLimit = climbTopY;
                upperLimit = jumpTopY;

                jumpFrame.setFrame((int) (world.getElapsedTime() / frameDuration));

                applyJumpMotion(GameConfig.jumpSpeed, lowerLimit, upperLimit,
                        40, 0.4f, jumpFrame);

                break;
        }
    }

    public void setX(float x) {
        this.posX = x;
    }

    /**
     * Public entry to the jump motion for callers supplying their own speed, span and arc.
     */
    public void moveJump(float speed, float minX, float maxX, float desc,
            float accel, AnimatedSprite animFrame) {
        applyJumpMotion(speed, minX, maxX, desc, accel, animFrame);
    }

    /**
     * Restarts the trail with one visible segment and the segment counter at 0, writing only the
     * newest slot; older slots keep what they held.
     */
    public void recordStrip(float x, float y, int spriteSet) {
        frameIndex = 0;
        segmentCount = 1;

        trailPos[trailLength - 1] = new float[] { x, y };
        trailFrameIndex[trailLength - 1] = (int) (world.getElapsedTime() / 50);
        trailSet[trailLength - 1] = spriteSet;
        trailFacing[trailLength - 1] = facingLeft;
    }

    /**
     * Fills r with a hit box centred on posX and posY, with top above bottom. Climbing trims
     * insetLeft from both sides, insetTop from the top and insetBottom from the bottom. Jumping
     * trims only insetJump from the top, and other states use the full sprite.
     */
    @Override
    public void layout(RectF r) {

        if (getState() == ActorState.Climb && facingLeft) {

            r.left = posX - frame.getWidth() / 2.0f + insetLeft;
            r.right = posX + frame.getWidth() / 2.0f - insetLeft;

            r.top = posY + frame.getHeight() / 2.0f - insetTop;
            r.bottom = posY - frame.getHeight() / 2.0f + insetBottom;
        }
        else if (getState() == ActorState.Climb && !facingLeft) {

            r.left = posX - frame.getWidth() / 2.0f + insetLeft;
            r.right = posX + frame.getWidth() / 2.0f - insetLeft;

            r.top = posY + frame.getHeight() / 2.0f - insetTop;
            r.bottom = posY - frame.getHeight() / 2.0f + insetBottom;
        }
        else if (getState() == ActorState.Jump) {
            r.left = posX - frame.getWidth() / 2.0f;
            r.right = posX + frame.getWidth() / 2.0f;
            r.top = posY + frame.getHeight() / 2.0f - insetJump;
            r.bottom = posY - frame.getHeight() / 2.0f;
        }
        else {

            r.left = posX - frame.getWidth() / 2.0f;
            r.right = posX + frame.getWidth() / 2.0f;

            r.top = posY + frame.getHeight() / 2.0f;
            r.bottom = posY - frame.getHeight() / 2.0f;
        }
    }

    public void setState(ActorState s) {
        state = s;
    }

    public void setFrame(AnimatedSprite frame) {
        this.frame = frame;
    }

    /**
     * Updates the fade first, then lets drawTransform() take over when it can. Otherwise it draws
     * the sprite, tinted by fadeAlpha while fading and mirrored when not facing left, followed by
     * the shell.
     */
    @Override
    public void draw(GL10 gl) {
        updateFade();

        if (!drawTransform(gl)) {
            float y = posY - world.getScrollDistance() - frame.getHeight() / 2.0f;

            gl.glPushMatrix();

            if (!fading) {
                frame.draw(gl, posX, y,
                        !facingLeft);
            }
            else {
                gl.glColor4f(fadeAlpha, fadeAlpha, fadeAlpha, fadeAlpha);
                frame.draw(gl, posX, y,
                        !facingLeft);
                gl.glColor4f(1, 1, 1, 1);
            }

            gl.glPopMatrix();
            drawShell(y, gl);
        }
    }

    public void setFacingLeft(boolean left) {
        this.facingLeft = left;
    }

    /**
     * Ends a transformation: re-arms the boss hit and fades the actor in at 0.045 per draw for
     * about 1111 ms. It then returns to Climb and clears the action and the particle timer.
     */
    public void endTransform() {
        makeBossHittable();
        fadeStartTime = world.getElapsedTime();
        fading = true;
        fadeStep = 0.045f;
        fadeDuration = 1111.1111f;

        state = ActorState.Climb;

        world.resetAction();
        world.resetParticleTimer();
    }

    public void setY(float y) {
        posY = y;
    }

    /**
     * Appends a trail point, adding a segment on every fifth call until all stripLength segments
     * show. After recordStrip(), the fifth call lifts segmentCount to 2 just as the recorded point
     * has shifted into slot 10, which segment 2 draws.
     */
    public void addTrailPoint(float x, float y, int spriteSet) {

        if (segmentCount != stripLength) {
            if (frameIndex + 1 == 5) {
                frameIndex = 0; // new strip segment
                segmentCount++;
            }
            else {
                frameIndex++;
            }
        }

        for (int i = 0; i < trailLength - 1; i++) {
            // Copies each pair into a new array so no two slots share one.
            trailPos[i] = new float[] { trailPos[i + 1][0], trailPos[i + 1][1] };
            trailFacing[i] = trailFacing[i + 1];
            trailFrameIndex[i] = trailFrameIndex[i + 1];
            trailSet[i] = trailSet[i + 1];
        }

        trailPos[trailLength - 1] = new float[] { x, y };
        trailFacing[trailLength - 1] = facingLeft;
        trailFrameIndex[trailLength - 1] = (int) (world.getElapsedTime() / 50);
        trailSet[trailLength - 1] = spriteSet;
    }

    public void makeBossHittable() {

        // Only while a boss group is started; phases other than 0, 1 and 2 activate nothing.
        if (world.getObstacleSpawner().isBusy()) {

            switch (world.getObstacleSpawner().getPhase()) {
                case 0:
                    world.getVehicle().resetHittable();
                    break;

                case 1:
                    world.getShooter().makeVulnerable();
                    break;

                case 2:
                    world.getPlayerGroup().resetHittable();
                    break;
            }
        }
    }

    public void skipNextFrame() {
        skipDraw = true;
    }

    public ActorState getState() {
        return state;
    }

    /**
     * Starts a jump only from Climb, flipping direction, recording start position, time and
     * scroll, and returning true. During a jump it may only set passedEdge and returns false; any
     * other state also returns false.
     */
    public boolean jump() {

        if (state == ActorState.Jump) {

            if ((posX < leftLimit && !facingLeft) ||
                    (posX > rightLimit && facingLeft)) {
                if (!passedEdge) {
                    passedEdge = true;
                }
            }
            return false;
        }

        if (state == ActorState.Climb) {
            if (state == ActorState.Climb) {
                state = ActorState.Jump;
            }

            facingLeft = !facingLeft;

            startY = posY;
            startX = posX;
            jumpStartTime = world.getElapsedTime();
            startOffset = world.getScrollDistance();

            return true;
        }

        return false;
    }

    /**
     * Starts the death fall: stops any fade, plays the sound and points the drift toward midX. It
     * also records the start position, time, drift coefficient and the current 50 ms tick.
     */
    public void beginFalldown() {
        fading = false;
        world.playSound(SoundEffects.dieSound);

        if (posX < midX) {
            facingLeft = true;
        }
        else {
            facingLeft = false;
        }

        state = ActorState.Falldown;

        startY = posY;
        startX = posX;

        jumpStartTime = world.getElapsedTime();
        // With T = fallIds.length * 50 and D = jumpTopY - climbTopY, fallAccel = (D - 0.8T) / T^2,
        // so xb(T) = 0.4T + (D - 0.8T)/2 = D/2. The drift covers half of D.
        fallAccel = jumpTopY - climbTopY - 0.8f
                * ClimberImageIds.fallIds.length * FALL_FRAME_TIME;
        fallAccel /= ClimberImageIds.fallIds.length * FALL_FRAME_TIME
                * (ClimberImageIds.fallIds.length * FALL_FRAME_TIME);
        fallTick = (int) (world.getElapsedTime() / FALL_FRAME_TIME);
    }

    /**
     * Ends a jump or a stoneman transformation. posY and the scroll are recomputed from the jump
     * start at 0.4 per ms, dropping the arc height and resynchronising the scroll added frame by
     * frame. For example, 500 ms after the jump, posY is startY + 200.
     */
    public void land() {
        switch (state) {
            case TransStoneman:
                world.markStonemanHit();
                break;

            case Jump:
                state = ActorState.Climb;
                if (!passedEdge) {
                    world.playSound(SoundEffects.landSound);
                }
                break;
        }
        makeBossHittable();
        float distY = (world.getElapsedTime() - jumpStartTime) * 0.4f;
        posY = startY + distY;
        world.setScrollDistance(startOffset + distY);

        // Only a landing that leaves the actor in Climb hands off to the activity's jump().
        if (state == ActorState.Climb && passedEdge) {
            ((MainActivity) world.getActivity()).jump();
            passedEdge = false;
        }
    }

    /**
     * The shell scale starts at its maximum and shrinks first.
     */
    public void startShell() {
        shellOn = true;
        lastTick = world.getElapsedTime();
        scale = SHELL_MAX_SCALE;
        rotation = 0;
        scaleGrowing = false;
        world.playSound(SoundEffects.shellOnSound);
    }

    /**
     * Turns the shell off and fades the actor in at 0.1 per draw for 500 ms.
     */
    public void stopShell() {
        world.playSound(SoundEffects.shellOffSound);
        shellOn = false;
        fading = true;
        fadeStartTime = world.getElapsedTime();
        fadeStep = 0.1f;
        fadeDuration = 500;
    }

    public boolean hasShell() {
        return shellOn;
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public boolean isFading() {
        return fading;
    }

    public boolean isFacingLeft() {
        return facingLeft;
    }

    /**
     * Called once per draw(), so alpha rises per frame, not per millisecond: at a step of 0.045 it
     * reaches 1 on the 23rd call and holds there until fadeDuration ends.
     */
    public void updateFade() {
        if (fading) {
            if (world.getElapsedTime() - fadeStartTime < fadeDuration) {
                if (fadeAlpha + fadeStep > 1) {
                    fadeAlpha = 1;
                }
                else {
                    fadeAlpha += fadeStep;
                }
            }
            else {
                fading = false;
                fadeAlpha = 0;
            }
        }
    }
}
