/*
 * Moves the climber through the fireman transformation as a flight between waypoints. start places
 * the actor, picks random jump and bounce targets and mirrors some of them to the side it starts
 * on. update is then called repeatedly and dispatches on phase, and moveTo steers each leg. moveTo
 * raises phase only after the actor has rested at a target, so the phases run 0 to 5 in order and
 * phase 5 ends the transformation. Positions are stored in world coordinates and converted against
 * the game's scroll distance, and every other update also scrolls the screen.
 */
package com.melverio.game.cityjumper.character;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.actor.Climber;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.common.ScreenLayout;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;

public class Fireman {

    public Fireman(GameScene game, SpriteSheetList spriteSheetList, Climber renderer) {
        this.game = game;
        this.renderer = renderer;
        this.flySprite = new AnimatedSprite(spriteSheetList, ResourceIds.redmanFlyIds);
        this.runSprite = new AnimatedSprite(spriteSheetList, ResourceIds.redmanReadyIds);
        // These are the two landing x values: startX for the left half and endX for the right,
        // with midX as the split and groundY as the landing height.
        this.startX = ScreenLayout.contentX;
        this.endX = ScreenLayout.rightGap;
        this.midX = GameConfig.centerX;
        this.groundY = GameConfig.baseY;
    }

    /**
     * Starts the fireman sequence at the given position. The jump and bounce
     * targets are picked at random and mirrored depending on the starting side.
     */
    public void start(boolean onLeftSide, float posX, float posY) {
        // The flag passed in is overwritten below from posX, so only the starting position decides
        // the side.
        this.onLeftSide = onLeftSide;
        float h;
        // While the body boss is started, the glide is faster and the lowest jump target is raised
        // by h, towards the boss at the top of the screen.
        if (game.getObstacleSpawner().isSpecialActive()) {
            this.speed = 0.12F;
            h = 33.333336F;
        } else {
            this.speed = 0.08F;
            h = 0.0F;
        }

        this.posX = posX;
        this.posY = posY;

        this.game.playSound(SoundEffects.firemanTransSound);
        this.renderer.setState(ActorState.TransFireman);
        this.phase = 0;
        // lastTick counts 100-unit ticks of elapsed time; animate advances the run frame each time
        // the clock passes it.
        this.lastTick = (int) (this.game.getElapsedTime() / 100L);
        this.frame = 0;
        this.playSound = true;
        this.animationDone = false;

        if (this.posX < this.midX) {
            this.onLeftSide = true;
            this.renderer.setFacingLeft(this.onLeftSide);
        } else {
            this.onLeftSide = false;
            this.renderer.setFacingLeft(this.onLeftSide);
        }

        this.frameTimer = 0.0F;

        // nextInt needs a positive bound, so each max-minus-min range here must truncate to at
        // least 1 or the call throws; the results fall in [min, max - 1].
        this.jumpStartX = GameConfig.jumpMinX + this.game.getRandom().nextInt((int) (GameConfig.jumpMaxX - GameConfig.jumpMinX));
        // Adding h to the minimum while subtracting it from the range keeps the upper end below
        // jumpMaxY, so the range narrows by h.
        this.jumpStartY = GameConfig.jumpMinY + h
                + this.game.getRandom().nextInt((int) (GameConfig.jumpMaxY - GameConfig.jumpMinY - h));

        this.bounce2X = GameConfig.jumpMinX + this.game.getRandom().nextInt((int) (GameConfig.jumpMaxX - GameConfig.jumpMinX));

        this.bounce2Y = GameConfig.jumpMinY + h
                + this.game.getRandom().nextInt((int) (GameConfig.jumpMaxY - GameConfig.jumpMinY - h));

        this.bounce1X = GameConfig.bounceMinX + this.game.getRandom().nextInt((int) (GameConfig.bounceMaxX - GameConfig.bounceMinX));

        this.bounce1Y = GameConfig.bounceMinY + this.game.getRandom().nextInt((int) (GameConfig.bounceMaxY - GameConfig.bounceMinY));

        this.bounce3X = GameConfig.finalMinX + this.game.getRandom().nextInt((int) (GameConfig.finalMaxX - GameConfig.finalMinX));

        this.bounce3Y = GameConfig.finalMinY + this.game.getRandom().nextInt((int) (GameConfig.finalMaxY - GameConfig.finalMinY));

        // Starting on the left half mirrors the jump start and the final bounce across the screen;
        // otherwise only the second bounce is mirrored. bounce1X is never mirrored.
        if (this.posX < this.midX) {
            this.jumpStartX = GameConfig.screenWidth - this.jumpStartX;
            this.bounce3X = GameConfig.screenWidth - this.bounce3X;
        } else {
            this.bounce2X = GameConfig.screenWidth - this.bounce2X;
        }

    }

    /**
     * Phases 0-3 head for the jump start and bounces 1-3. Phase 4 lands at the ground on the
     * nearer side. Reaching phase 5 ends the transformation in the same call.
     */
    public void update() {
        float speed;

        switch (this.phase) {
            case 0:
                // Only the first leg plays the run-then-fly sequence; the bounce legs use glideTo,
                // which always shows the fly sprite.
                animate();
                moveTo(this.jumpStartX, this.jumpStartY);
                break;
            case 1:
                glideTo(this.bounce1X, this.bounce1Y);
                break;
            case 2:
                glideTo(this.bounce2X, this.bounce2Y);
                break;
            case 3:
                glideTo(this.bounce3X, this.bounce3Y);
                break;
            case 4:
                // The landing x is chosen from the half of the screen the actor is in after the
                // last bounce.
                if (this.posX < this.midX) {
                    moveTo(this.startX, this.groundY);
                } else {
                    moveTo(this.endX, this.groundY);
                }
                // moveTo raises phase to 5 once the landing pause ends; returning here means that
                // final call neither scrolls nor repositions the sprite.
                if (this.phase == 5) {
                    this.renderer.endTransform();
                    return;
                }
                break;
        }
        // Adding the same amount to posY and to the scroll leaves the screen-relative y that
        // moveTo steers unchanged while the level scrolls; any phase outside 0 to 4 also falls
        // through to here.
        speed = this.game.getElapsedStep() * 0.6F;
        this.posY += speed;
        this.game.addScroll(speed);
        syncPosition();
    }

    /**
     * Plays the run animation once, then switches to the fly animation.
     */
    private void animate() {
        // Only one tick is consumed per call, so after a long frame the count catches up over
        // several calls instead of jumping.
        if (this.lastTick < (int) (this.game.getElapsedTime() / 100L)) {
            this.lastTick += 1;
            // frame can reach redmanReadyIds.length. The tick after that switches to the fly animation.
            if (this.frame < ResourceIds.redmanReadyIds.length) {
                this.frame += 1;
            } else {
                this.animationDone = true;
            }
        }

        if (!this.animationDone) {
            this.runSprite.setFrame(this.frame);
            this.renderer.setFrame(this.runSprite);
        } else {
            // Fly frames come straight from the clock, one per 30 units of elapsed time,
            // independent of the tick counter.
            this.flySprite.setFrame((int) (this.game.getElapsedTime() / 30.0F));
            this.renderer.setFrame(this.flySprite);
        }
    }

    // Flies toward the target, playing the fly sound once per phase
    private void glideTo(float targetX, float targetY) {
        // moveTo sets playSound again when the phase advances, so each bounce leg plays the fly
        // sound once as it begins.
        if (this.playSound) {
            this.game.playSound(SoundEffects.firemanFlySound);
            this.playSound = false;
        }
        this.flySprite.setFrame((int) (this.game.getElapsedTime() / 30.0F));
        this.renderer.setFrame(this.flySprite);
        moveTo(targetX, targetY);
    }

    // Moves toward the target, splitting the step between both axes
    private void moveTo(float targetX, float targetY) {
        // The base step is elapsedStep times speed times a random factor in [1, 1.667), so each
        // move can be up to two thirds faster.
        float speed = (float) (this.game.getElapsedStep() * this.speed * (1.0D + this.game.getRandom().nextFloat() / 1.5D));
        float posY = this.posY - this.game.getScrollDistance();

        // Scaling by |dx| over the straight-line distance gives the x share of the step, and
        // distance below gets the y share, so both together cover the base step along the line.
        // Example: dx 30, dy 40 and base step 10 give speed 6 and distance 8.
        speed = speed * Math.abs(targetX - this.posX)
                / (float) Math.sqrt((targetX - this.posX) * (targetX - this.posX) + (targetY - posY)
                * (targetY - posY));

        float distance = Math.abs(posY - targetY) * speed / Math.abs(this.posX - targetX);
        float time = this.game.getElapsedStep();

        // Each branch needs a strict inequality on both axes, and if the step would pass the
        // target on either axis both coordinates snap to it. When posX or posY already equals its
        // target, no branch matches and the final one treats the target as reached, so the step
        // values, which divide by zero when dx is 0, go unused.
        if (this.posX < targetX && posY < targetY) {
            if ((this.posX + speed <= targetX) && (posY + distance <= targetY)) {
                this.posX += speed;
                posY += distance;
            } else {
                this.posX = targetX;
                posY = targetY;
            }
        } else if (this.posX < targetX && posY > targetY) {
            if (this.posX + speed <= targetX && posY - distance >= targetY) {
                this.posX += speed;
                posY -= distance;
            } else {
                this.posX = targetX;
                posY = targetY;
            }
        } else if (this.posX > targetX && posY < targetY) {
            if (this.posX - speed >= targetX && posY + distance <= targetY) {
                this.posX -= speed;
                posY += distance;
            } else {
                this.posX = targetX;
                posY = targetY;
            }
        } else if (this.posX > targetX && posY > targetY) {
            if (this.posX - speed >= targetX && posY - distance >= targetY) {
                this.posX -= speed;
                posY -= distance;
            } else {
                this.posX = targetX;
                posY = targetY;
            }
        } else {
            // Target reached: wait a moment, then move on to the next phase
            if (this.phase < 5) {
                // frameTimer adds elapsedStep on each call spent at the target; once it passes 400
                // the phase advances, the fly sound rearms, the boss becomes hittable and the
                // timer restarts for the next target.
                this.frameTimer += time;
                if (this.frameTimer > 400.0F) {
                    this.phase += 1;
                    this.playSound = true;
                    this.game.getClimber().makeBossHittable();
                    this.frameTimer = 0.0F;
                }
            }
        }
        // posY was worked on in screen space; adding the scroll distance back stores it in world
        // coordinates again.
        this.posY = posY + this.game.getScrollDistance();
    }

    /**
     * Copies the stored world position to the renderer; update calls it after each move, and it is
     * public so other code can push the position without moving.
     */
    public void syncPosition() {
        this.renderer.setX(this.posX);
        this.renderer.setY(this.posY);
    }


    private GameScene game;
    private Climber renderer;
    private AnimatedSprite flySprite;
    private AnimatedSprite runSprite;
    private int lastTick;
    private float posX;
    private float posY;
    /**
     * Base glide factor chosen by start: 0.12 while the spawner's special state is active,
     * otherwise 0.08.
     */
    private float speed;
    private float jumpStartX;
    private float jumpStartY;
    private float bounce1X;
    private float bounce1Y;
    private float bounce2X;
    private float bounce2Y;
    private float bounce3X;
    private float bounce3Y;
    /**
     * 0 heads for the jump start, 1 to 3 for the bounces, 4 for the landing, and 5 means finished.
     */
    private int phase;
    private int frame;
    private float startX;
    private float endX;
    private float midX;
    private float groundY;
    private boolean onLeftSide;
    /**
     * True until the fly sound for the current phase has played.
     */
    private boolean playSound;
    private boolean animationDone;
    /**
     * Elapsed steps summed while resting at a reached target; reset whenever the phase changes.
     */
    private float frameTimer;
}
