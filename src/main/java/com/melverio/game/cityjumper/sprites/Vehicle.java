package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

// Enemy that slides in from one wall, animates and leaves again; each side has its own hit points
public class Vehicle implements Extent, Widget {
    // Game reference
    private GameScene game;
    // Screen width in pixels
    private float screenWidth;
    // Whether the vehicle is currently active on screen
    private boolean active;
    // Whether the vehicle has started its animation
    private boolean started;
    // Whether the vehicle can currently be hit
    private boolean hittable;
    // Scroll distance that must be reached before the vehicle starts
    private float delay;
    // Stun time remaining in ms
    private float stunTimer;
    // Whether the vehicle is stunned (drawn tinted)
    private boolean stunned;
    // Whether the vehicle is dying (destroyed)
    private boolean dying;
    // Accumulated time for animation state transitions
    private float elapsedTime;
    // Whether the vehicle is on the left side
    private boolean movingLeft;
    // Frame sprites for normal movement (4 frames)
    private Sprite frameA, frameB, frameC, frameD;
    // Frame sprites for crush animation (2 frames)
    private Sprite frameE, frameF;
    // Number of normal animation frames
    private int stepCount;
    // Number of crush animation frames
    private int crushStepCount;
    // Array of normal frames
    private Sprite[] frames;
    // Array of crush frames
    private Sprite[] crushFrames;
    // Current frame sprite
    private Sprite frame;
    // X position
    private float x;
    // Y position
    private float y;
    // Animation state: 0=waiting, 1=sliding in, 2=normal frames, 3=pausing, 4=crush frames, 5=leaving
    private int state;
    // Current index into normal frames array
    private int frameIndex;
    // Current index into crush frames array
    private int rowIndex;
    // Signal waiting to be sent once both sides are destroyed
    private boolean killPending;
    // Signal waiting to be sent when a side is destroyed on its first launch before the other side appeared
    private boolean earlyKillPending;
    // Value sent to the task manager when a pending signal resolves
    private int taskSlot;
    // Time step of the current frame
    private float speed;
    // Pixels per ms horizontal speed
    private float xStep;
    // Pixels per ms vertical speed
    private float yStep;
    // Divisor turning distances into per-ms steps
    private float scale;
    // Resting X position on the left side
    private float minX;
    // Resting X position on the right side
    private float maxX;
    // Target Y position while entering
    private float targetY;
    // Pending flag: play the sound of state 2 once
    private boolean landPending;
    // Pending flag: play the sound of state 1 once
    private boolean startPending;
    // Remaining hit points for [left, right] sides
    private int[] health = new int[2];
    // Whether each side has been destroyed [left, right]
    private boolean[] sideDead = new boolean[2];
    // Number of times the vehicle was launched on each side
    private int[] sideCount;
    // X position where the vehicle was when dying
    private float startX;
    // Y position where the vehicle was when dying
    private float startY;
    // Effect played when the vehicle is destroyed
    private SparkleEffect effects;

    /**
     * Builds the six frames and the per-launch motion constants; every field set here survives
     * across launch() calls.
     */
    public Vehicle(SpriteSheetList images, GameScene world) {
        game = world;
        screenWidth = GameConfig.screenWidth;
        frameA = world.getResourceLoader().loadSprite(images, 91);
        frameB = world.getResourceLoader().loadSprite(images, 92);
        frameC = world.getResourceLoader().loadSprite(images, 93);
        frameD = world.getResourceLoader().loadSprite(images, 94);
        frameE = world.getResourceLoader().loadSprite(images, 95);
        frameF = world.getResourceLoader().loadSprite(images, 96);
        // 4 normal movement frames
        stepCount = 4;
        // 4 crush animation rows
        crushStepCount = 4;
        // Build normal frame array
        frames = new Sprite[stepCount];
        frames[0] = frameA;
        frames[1] = frameB;
        frames[2] = frameC;
        frames[3] = frameD;
        // Build crush frame array
        crushFrames = new Sprite[crushStepCount];
        // Each crush sprite is listed twice, so at one index per tick frameF shows for two ticks
        // and frameE for two more.
        crushFrames[0] = frameF;
        crushFrames[1] = frameF;
        crushFrames[2] = frameE;
        crushFrames[3] = frameE;
        // xStep and yStep are distances divided by 1500, so each distance is covered in 1500 ms of
        // step time: a 300 px wide region gives xStep 0.2 px per ms.
        scale = 1500;
        // Start at the entry height
        y = GameConfig.entryY;
        // Vertical step rate, adjusted for sprite height
        yStep = (y - (GameConfig.restLineY - frameA.getHeight())) / scale;
        // Horizontal step rate
        xStep = images.getRegion(91).width / scale;
        // Resting X on the left side (margin plus half sprite)
        minX = GameConfig.sideMargin + frameA.getWidth() / 2;
        // Resting X on the right side
        maxX = GameConfig.screenWidth - minX;
        // Target Y for entering position
        targetY = GameConfig.restLineY - frameA.getHeight();
        // Start with initial frame
        frame = frameA;
        // Health: 4 hit points per side
        health[1] = health[0] = 4;
        // The pool's effect is drawn only while dying and is started again on each death.
        effects = game.getSparkles();
        killPending = false;
        earlyKillPending = false;
        // Launch counters start at zero and are never reset, so they count every launch of this
        // vehicle's lifetime.
        sideCount = new int[2];
    }

    /**
     * Moves to nextState once more than duration ms have piled up; any overshoot is dropped, so
     * with 16 ms steps a 400 ms hold lasts 416 ms.
     */
    private void updateAnimation(float duration, int nextState) {
        elapsedTime += speed;
        if (elapsedTime > duration) {
            elapsedTime = 0;
            state = nextState;
        }
    }

    /**
     * Called when a side is destroyed; sends a pending signal if its condition is met.
     */
    private void payPendingTasks(int i) {
        // While an early kill is pending the kill check never runs, even when the early condition
        // fails.
        if (earlyKillPending) {
            if (sideCount[i] == 1 && sideCount[1 - i] == 0) {
                // Side destroyed on its first launch while the other side never appeared
                earlyKillPending = false;
                game.getTaskManager().rewardTask(taskSlot);
            }
            return;
        }
        // Both sides must be destroyed
        if (killPending && sideDead[0] && sideDead[1]) {
            killPending = false;
            game.getTaskManager().rewardTask(taskSlot);
        }
    }

    /**
     * Update time step based on the speed-change flag
     */
    private void updateSpeed() {
        // After a speed change the step comes from another source, and all motion and timers scale
        // with it.
        if (game.isSpeedChanged()) {
            speed = game.getDeltaTime();
        } else {
            speed = game.getElapsedStep();
        }
    }

    /**
     * Move vehicle horizontally and deactivate if off screen
     */
    private void moveHorizontal() {
        // Only used while dying: the vehicle drifts outward and deactivates once it is half a
        // frame width past the screen edge.
        float dx = xStep * speed;
        if (movingLeft) {
            x -= dx;
            if (x < -frame.getWidth() / 2) {
                goneOff();
            }
        } else {
            x += dx;
            if (x > screenWidth + frame.getWidth() / 2) {
                goneOff();
            }
        }
    }

    /**
     * Update stun timer, reset stunned flag when expired
     */
    private void updateStun() {
        // Clamped at zero because draw() derives the tint from stunTimer; hittable is not
        // restored here, only by resetHittable().
        stunTimer -= speed;
        if (stunTimer < 0) {
            stunTimer = 0;
            stunned = false;
        }
    }

    /**
     * Cleanup when vehicle leaves screen
     */
    private void goneOff() {
        // Deactivates on every exit, but advances the spawner's phase only when both sides are
        // dead.
        active = false;
        started = false;
        if (sideDead[0] && sideDead[1]) {
            game.getObstacleSpawner().advancePhase();
        }
    }

    /**
     * Spawn a jump-control entry whose kind depends on how often this side was launched
     */
    private void showScorePopup() {
        // First launch on this side
        if ((movingLeft && sideCount[0] == 1)
                || (!movingLeft && sideCount[1] == 1)) {
            // sideCount already includes the current launch, so 1 means first launch on this side,
            // 2 the second.
            game.getScorePopup().start(x, y, 0, 2);
        } else if ((movingLeft && sideCount[0] == 2)
                || (!movingLeft && sideCount[1] == 2)) {
            // Second launch on this side
            game.getScorePopup().start(x, y, 0, 1);
        } else {
            // Any later launch
            game.getScorePopup().start(x, y, 0, 0);
        }
    }

    @Override
    public void reset() {
        // Wait for launch delay before starting
        if (!started) {
            // Nothing moves or animates until the scroll distance reaches the launch delay; once
            // started, the check is skipped until the next launch.
            if (game.getScrollDistance() < delay) {
                return;
            }
            started = true;
        }

        updateSpeed();

        // While dying, the state machine and the stun timer are frozen; only the outward drift
        // runs.
        if (dying) {
            moveHorizontal();
        } else {
            float dx = xStep * speed;
            float dy = yStep * speed;
            // States run 0 to 1 to 4 to 2 to 3 to 5: the crush frames come right after sliding in,
            // before the normal frames.
            switch (state) {
                case 0:
                    // State 0: Initial wait before moving
                    updateAnimation(2000, 1);
                    break;
                case 1:
                    // State 1: Slide in and stop at target position
                    frame = frameA;
                    if (movingLeft) {
                        // Snaps to the resting X instead of overshooting; while resting, each tick
                        // adds to the 400 ms hold before the crush frames.
                        if (x + dx > minX) {
                            // Reached resting X, lock position
                            x = minX;
                            // y also snaps, whether or not the vertical slide has reached targetY.
                            y = targetY;
                            updateAnimation(400, 4);
                        } else {
                            x += dx;
                            y -= dy;
                        }
                    } else {
                        if (x - dx < maxX) {
                            // Reached resting X, lock position
                            x = maxX;
                            y = targetY;
                            updateAnimation(400, 4);
                        } else {
                            x -= dx;
                            y -= dy;
                        }
                    }
                    // Runs on the first tick of state 1 only, once per launch.
                    if (startPending) {
                        startPending = false;
                        game.playSound(SoundEffects.armStretchSound);
                    }
                    break;
                case 2:
                    // State 2: Step through the normal frames
                    frame = frames[frameIndex];
                    if (movingLeft) {
                        // X is recomputed from the current frame's width so its wall-side edge
                        // stays sideMargin from the wall, whatever each frame's width.
                        x = GameConfig.sideMargin + frame.getWidth()
                                / 2;
                    } else {
                        x = screenWidth
                                - (GameConfig.sideMargin + frame.getWidth()
                                / 2);
                    }
                    y = GameConfig.restLineY - frame.getHeight();
                    // Frames advance one per tick, not by time; only the last frame is held, for
                    // 100 ms.
                    if (frameIndex == stepCount - 1) {
                        updateAnimation(100, 3);
                    } else {
                        frameIndex++;
                    }
                    // Runs once per launch, on the first tick of state 2.
                    if (landPending) {
                        landPending = false;
                        game.playSound(SoundEffects.armAttackSound);
                    }
                    break;
                case 3:
                    // State 3: Pause before leaving
                    updateAnimation(900, 5);
                    break;
                case 4:
                    // State 4: Crush animation
                    frame = crushFrames[rowIndex];
                    if (movingLeft) {
                        x = GameConfig.sideMargin + frame.getWidth()
                                / 2;
                    } else {
                        x = screenWidth
                                - (GameConfig.sideMargin + frame.getWidth()
                                / 2);
                    }
                    y = GameConfig.restLineY - frame.getHeight();
                    // Crush rows advance one per tick; the last row is held 400 ms before the
                    // normal frames begin.
                    if (rowIndex == crushStepCount - 1) {
                        updateAnimation(400, 2);
                    } else {
                        rowIndex++;
                    }
                    break;
                case 5:
                    // State 5: Move off screen
                    frame = frames[frameIndex];
                    if (movingLeft) {
                        x -= dx;
                        if (x < -frameC.getWidth() / 2) {
                            goneOff();
                        }
                    } else {
                        x += dx;
                        if (x > screenWidth + frameC.getWidth() / 2) {
                            goneOff();
                        }
                    }
                    break;
            }
            // The stun countdown runs in every state, but only while not dying.
            if (stunned) {
                updateStun();
            }
        }
    }

    /**
     * Activate vehicle and select its side.
     * While both sides are alive the side is random; otherwise the surviving side is used.
     */
    public void launch(float distance) {
        // Resets per-launch state; health, sideDead and sideCount carry over between launches.
        started = false;
        delay = distance;
        stunTimer = 0;
        active = true;
        hittable = true;
        stunned = false;
        dying = false;
        // With both sides dead, none of the branches runs and movingLeft keeps its previous value.
        if (!sideDead[0] && !sideDead[1]) {
            // Both sides alive, random side
            movingLeft = game.getRandom().nextBoolean();
        } else if (!sideDead[0]) {
            // Left side alive, use the left side
            movingLeft = true;
        } else if (!sideDead[1]) {
            // Right side alive, use the right side
            movingLeft = false;
        }
        state = 0;
        elapsedTime = 0;
        if (movingLeft) {
            // Starts one full frame width short of the resting X on either side: with sideMargin
            // 20 and width 100 the left start is -30 and the rest 70.
            x = GameConfig.sideMargin - frameA.getWidth()
                    / 2;
        } else {
            x = screenWidth
                    - GameConfig.sideMargin + frameA.getWidth()
                    / 2;
        }
        // y then drops by yStep per ms toward targetY while sliding in.
        y = GameConfig.entryY;
        frameIndex = 0;
        rowIndex = 0;
        landPending = true;
        startPending = true;
        // Count launches on this side
        if (movingLeft) {
            // Counted after the side is chosen, so showScorePopup() and payPendingTasks() see 1
            // on the first launch of a side.
            sideCount[0]++;
        } else {
            sideCount[1]++;
        }
    }

    /**
     * Apply damage to the current side. If side health reaches 0, destroy it.
     * Otherwise stun the vehicle briefly.
     */
    public void applyDamage(int damage) {
        // Hits are ignored while dying; hittable is not checked here.
        if (!dying) {
            int side = movingLeft ? 0 : 1;
            game.playSound(SoundEffects.bossUnderAttackSound);
            // Health can go below zero; any value at or below zero kills the side.
            health[side] -= damage;
            if (health[side] <= 0) {
                // Side destroyed
                sideDead[side] = true;
                payPendingTasks(side);
                startDeathEffect();
            } else {
                // Flash for 1000 ms and stop taking hits until re-enabled
                stunned = true;
                // A stun lasts 1000 ms of step time and starts the red tint at full strength.
                stunTimer = 1000;
                hittable = false;
            }
        }
    }

    @Override
    public void layout(RectF bounds) {
        // Zeroed first so states 0 and any unlisted index leave an empty rectangle.
        bounds.top = bounds.bottom = bounds.right = bounds.left = 0;
        final float w = frame.getWidth();
        final float h = frame.getHeight();
        switch (state) {
            case 1:
                if (!movingLeft) {
                    // Box edges are fractions of the frame size, mirrored by side because the
                    // frame is drawn flipped when movingLeft; scroll distance is added so the box
                    // is in scrolled coordinates, with top above bottom.
                    bounds.left = x - w * 0.5f;
                    bounds.right = x - w * 0.20435968f;
                } else {
                    bounds.left = x + w * 0.20435968f;
                    bounds.right = x + w * 0.5f;
                }
                bounds.bottom = y + game.getScrollDistance() + h * 0.08928572f;
                bounds.top = y + game.getScrollDistance() + h * 0.25510204f;
                break;
            case 2:
                switch (frameIndex) {
                    case 0:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.5f;
                            bounds.right = x - w * 0.20435968f;
                        } else {
                            bounds.left = x + w * 0.20435968f;
                            bounds.right = x + w * 0.5f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.08928572f;
                        bounds.top = y + game.getScrollDistance() + h * 0.25510204f;
                        break;
                    case 1:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.5f;
                            bounds.right = x;
                        } else {
                            bounds.left = x;
                            bounds.right = x + w * 0.5f;
                        }
                        bounds.bottom = y + game.getScrollDistance();
                        bounds.top = y + game.getScrollDistance() + h * 0.49382716f;
                        break;
                    case 2:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.7777778f;
                            bounds.right = x + w * 0.38674033f;
                        } else {
                            bounds.left = x - w * 0.38674033f;
                            bounds.right = x + w * 0.7777778f;
                        }
                        bounds.bottom = y + game.getScrollDistance();
                        bounds.top = y + game.getScrollDistance() + h * 0.65789473f;
                        break;
                    case 3:
                        if (!movingLeft) {
                            // The last normal frame's box is symmetric, so both sides get the same
                            // edges.
                            bounds.left = x - w * 0.5f;
                            bounds.right = x + w * 0.5f;
                        } else {
                            bounds.left = x - w * 0.5f;
                            bounds.right = x + w * 0.5f;
                        }
                        bounds.bottom = y + game.getScrollDistance();
                        bounds.top = y + game.getScrollDistance() + h * 0.41860464f;
                        break;
                }
                break;
            case 3:
            case 5:
                if (!movingLeft) {
                    bounds.left = x - w * 0.1633987f;
                    bounds.right = x + w * 0.5f;
                } else {
                    bounds.left = x - w * 0.5f;
                    bounds.right = x + w * 0.1633987f;
                }
                bounds.bottom = y + game.getScrollDistance();
                bounds.top = y + game.getScrollDistance() + h * 0.30232558f;
                break;
            case 4:
                switch (rowIndex) {
                    case 0:
                    case 1:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.48379052f;
                            bounds.right = x - w * 0.09975062f;
                        } else {
                            bounds.left = x + w * 0.09975062f;
                            bounds.right = x + w * 0.48379052f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.048076924f;
                        bounds.top = y + game.getScrollDistance() + h * 0.49358973f;
                        break;
                    case 2:
                    case 3:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.43735224f;
                            bounds.right = x - w * 0.06382979f;
                        } else {
                            bounds.left = x + w * 0.06382979f;
                            bounds.right = x + w * 0.43735224f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.13469388f;
                        bounds.top = y + game.getScrollDistance() + h * 0.5877551f;
                        break;
                }
                break;
        }
    }

    @Override
    public void draw(GL10 gl) {
        // Nothing is drawn before the launch delay has passed.
        if (started) {
            gl.glPushMatrix();
            // Green and blue fade with the stun timer: 1000 ms left gives pure red, 500 gives (1,
            // 0.5, 0.5), 0 gives white.
            gl.glColor4f(1f, (1000 - stunTimer) / 1000, (1000 - stunTimer) / 1000, 1f);
            frame.draw(gl, x, y,
                    movingLeft);
            // The colour is restored to white so later draws are not tinted.
            gl.glColor4f(1f, 1f, 1f, 1f);
            gl.glPopMatrix();
            if (dying) {
                effects.draw(gl);
            }
        }
    }

    /**
     * Queue a signal that is sent once both sides are destroyed.
     */
    public void trackKill(int slot) {
        // Shares taskSlot with trackEarlyKill(); the last call's signal is the one sent.
        killPending = true;
        taskSlot = slot;
    }

    public void fillBodyRect(RectF bounds) {
        // Same layout as layout() but for the body area; zeroed first so unmatched states give an
        // empty box.
        bounds.top = bounds.bottom = bounds.right = bounds.left = 0;
        final float w = frame.getWidth();
        final float h = frame.getHeight();
        switch (state) {
            case 1:
                if (!movingLeft) {
                    bounds.left = x - w * 0.040871933f;
                    bounds.right = x + w * 0.22070844f;
                } else {
                    bounds.left = x - w * 0.22070844f;
                    bounds.right = x + w * 0.040871933f;
                }
                bounds.bottom = y + game.getScrollDistance() + h * 0.4387755f;
                bounds.top = y + game.getScrollDistance() + h * 0.7653061f;
                break;
            case 2:
                switch (frameIndex) {
                    case 0:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.040871933f;
                            bounds.right = x + w * 0.22070844f;
                        } else {
                            bounds.left = x - w * 0.22070844f;
                            bounds.right = x + w * 0.040871933f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.4387755f;
                        bounds.top = y + game.getScrollDistance() + h * 0.7653061f;
                        break;
                    case 1:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.08256881f;
                            bounds.right = x + w * 0.19571866f;
                        } else {
                            bounds.left = x - w * 0.19571866f;
                            bounds.right = x + w * 0.08256881f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.44444445f;
                        bounds.top = y + game.getScrollDistance() + h * 0.78271604f;
                        break;
                    case 2:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.3922652f;
                            bounds.right = x + w * 0.049723756f;
                        } else {
                            bounds.left = x - w * 0.049723756f;
                            bounds.right = x + w * 0.3922652f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.01754386f;
                        bounds.top = y + game.getScrollDistance() + h * 0.877193f;
                        break;
                    case 3:
                        if (!movingLeft) {
                            bounds.left = x - w * 0.43137255f;
                            bounds.right = x + w * 0.13071896f;
                        } else {
                            bounds.left = x - w * 0.13071896f;
                            bounds.right = x + w * 0.43137255f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.25581396f;
                        bounds.top = y + game.getScrollDistance() + h * 0.76744187f;
                        break;
                }
                break;
            case 3:
            case 5:
                // frameIndex is always 3 in states 3 and 5, since state 2 only moves on from its
                // last frame.
                if (frameIndex == 3) {
                    if (!movingLeft) {
                        bounds.left = x - w * 0.43137255f;
                        bounds.right = x + w * 0.13071896f;
                    } else {
                        bounds.left = x - w * 0.13071896f;
                        bounds.right = x + w * 0.43137255f;
                    }
                    bounds.bottom = y + game.getScrollDistance() + h * 0.25581396f;
                    bounds.top = y + game.getScrollDistance() + h * 0.76744187f;
                }
                break;
            case 4:
                switch (rowIndex) {
                    case 0:
                    case 1:
                        if (!movingLeft) {
                            bounds.left = x + w * 0.0074812965f;
                            bounds.right = x + w * 0.276808f;
                        } else {
                            bounds.left = x - w * 0.276808f;
                            bounds.right = x - w * 0.0074812965f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.42307693f;
                        bounds.top = y + game.getScrollDistance() + h * 0.74038464f;
                        break;
                    case 2:
                    case 3:
                        if (!movingLeft) {
                            bounds.left = x + w * 0.01891253f;
                            bounds.right = x + w * 0.32624114f;
                        } else {
                            bounds.left = x - w * 0.32624114f;
                            bounds.right = x - w * 0.01891253f;
                        }
                        bounds.bottom = y + game.getScrollDistance() + h * 0.40816328f;
                        bounds.top = y + game.getScrollDistance() + h * 0.71428573f;
                        break;
                }
                break;
        }
    }

    /**
     * True while the last normal frame is shown or held, before the pause state.
     */
    public boolean isFinalFrame() {
        return state == 2 && frameIndex == 3;
    }

    /**
     * Queue a signal that is sent when a side is destroyed on its first launch
     * while the other side has never been launched.
     */
    public void trackEarlyKill(int slot) {
        earlyKillPending = true;
        taskSlot = slot;
    }

    public boolean isDying() {
        return dying;
    }

    // Start the destruction effect for the current frame's area
    public void startDeathEffect() {
        // Uses sideCount before dying is set; the frame is re-picked for the current state, while
        // states 0 and 3 keep the current one.
        showScorePopup();
        dying = true;
        switch (state) {
            case 1:
                frame = frameA;
                break;
            case 2:
                frame = frames[frameIndex];
                break;
            case 4:
                frame = crushFrames[rowIndex];
                break;
            case 5:
                frame = frames[frameIndex];
                break;
        }
        // getDriftX() and getDriftY() report the drift from this death position.
        startX = x;
        startY = y;
        // The effect spans the frame's box at the moment of death and is given this vehicle as its
        // Extent.
        effects.configure(
                ClimberImageIds.shooterDebrisIds, 10,
                x - frame.getWidth() / 2, x + frame.getWidth() / 2,
                y, y + frame.getHeight(), this);
    }

    public boolean isActive() {
        return active;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isHittable() {
        return hittable;
    }

    /**
     * The only place hittable is restored after a stun.
     */
    public void resetHittable() {
        hittable = true;
    }

    @Override
    public float getDriftX() {
        // Horizontal distance moved since startDeathEffect().
        return x - startX;
    }

    @Override
    public float getDriftY() {
        // Returns the vertical distance moved since startDeathEffect().
        return y - startY;
    }
}
