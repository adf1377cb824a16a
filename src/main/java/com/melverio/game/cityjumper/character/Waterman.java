/*
 * Drives the waterman transformation as alternating jumps from wall to wall and slides down a
 * wall. start picks the direction and computes the launch speeds for the parabolic arcs. update
 * then runs an arc or a slide according to jumpCount, which updateArc raises on landing and
 * updateWait raises when the slide time is up. Both movements scroll the screen, and each update
 * passes the climber a trail point at the sprite's screen position. When jumpCount reaches
 * maxJumps the renderer ends the transformation.
 */
package com.melverio.game.cityjumper.character;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.actor.Climber;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;

public class Waterman {

    public Waterman(GameScene game, SpriteSheetList spriteSheetList, Climber renderer) {
        this.game = game;
        this.renderer = renderer;
        this.leftBound = GameConfig.wallX + GameConfig.watermanWidth / 2.0F;
        this.rightBound = GameConfig.screenWidth - this.leftBound;
    }

    public void update() {
        float speed = 0.0F;

        // Count 0 is the first arc, other even counts are arcs and odd counts are slides. With
        // maxJumps 5 the order is arc, slide, arc, slide, arc, and count 5 ends the transformation.
        if (this.jumpCount == 0) {
            speed = this.jumpSpeedA;
            updateArc(speed);
        } else if ((this.jumpCount < this.maxJumps) && (this.jumpCount % 2 == 0)) {
            // landed is set by each landing and cleared here, so the jump sound and
            // makeBossHittable happen once per arc after the first.
            if (this.landed) {
                this.game.playSound(SoundEffects.watermanJumpSound);
                this.landed = false;
                this.game.getClimber().makeBossHittable();
            }
            speed = this.jumpSpeedB;
            updateArc(speed);
        } else if ((this.jumpCount < this.maxJumps) && (this.jumpCount % 2 == 1)) {
            // A waitStart of 0 marks a slide that has not begun; updateWait sets it back to 0 when
            // the slide ends.
            if (this.waitStart == 0L) {
                this.game.playSound(SoundEffects.watermanSlipSound);
                this.waitStart = this.game.getElapsedTime();
            }
            updateWait();
        } else {
            this.renderer.endTransform();
            return;
        }

        syncPosition();

        float offsetY = 0.0F;

        if (this.pose == 0) {
            offsetY = GameConfig.watermanJumpHeight / 2.0F;
        } else {
            offsetY = GameConfig.watermanSlideHeight / 2.0F;
        }

        if (this.firstFrame) {
            // recordStrip runs on the first update after start and addTrailPoint on later ones. The
            // point is the sprite centre, shifted by half the current pose height.
            this.game.getClimber().recordStrip(this.posX, this.posY - this.game.getScrollDistance() - offsetY, this.pose);
            this.firstFrame = false;
        } else {
            this.game.getClimber().addTrailPoint(this.posX, this.posY - this.game.getScrollDistance() - offsetY, this.pose);
        }
    }

    public void start(boolean movingLeft, float posX, float posY) {

        this.game.playSound(SoundEffects.watermanTransSound);

        this.movingLeft = movingLeft;
        this.renderer.setState(ActorState.TransWaterman);

        this.jumpCount = 0;
        this.waitStart = 0L;
        this.landed = true;
        // nextInt(1) always returns 0, so maxJumps is always 5.
        this.maxJumps = (5 + this.game.getRandom().nextInt(1) * 2);
        // The first arc measures its deltaTime from here.
        this.lastJumpTime = this.game.getElapsedTime();

        this.posX = posX;
        this.posY = posY;

        this.firstFrame = true;

        // Initial vertical speed so the arc ends on the opposite wall
        if (movingLeft) {
            // The arc crosses at 0.15 per step under gravity 0.00012, so a gap D takes D / 0.15
            // and the launch speed is half of gravity times that time. Example: D 300 takes 2000
            // with speed 0.12, and height 0.12t - 0.00006t² peaks at 60 at t 1000 and returns to 0
            // at 2000.
            this.jumpSpeedA = (((this.rightBound - posX) * 0.00012F / 0.15F) / 2.0F);
        } else {
            this.jumpSpeedA = (((posX - this.leftBound) * 0.00012F / 0.15F) / 2.0F);
        }

        // Later arcs span the full distance between the two bounds.
        this.jumpSpeedB = (((this.rightBound - this.leftBound) * 0.00012F / 0.15F) / 2.0F);

    }

    public void syncPosition() {
        this.renderer.setX(this.posX);
        this.renderer.setY(this.posY);
    }

    // Jumps across to the other wall along a parabola
    private void updateArc(float speed) {
        float scrollStep = this.game.getElapsedStep() * 0.9F;

        // currentX is the horizontal step for this call, not a position.
        float currentX = this.game.getElapsedStep() * 0.15F;

        float deltaTime = this.game.getElapsedTime() - this.lastJumpTime;

        float oldY = GameConfig.baseY;
        float newY;

        if (this.movingLeft) {
            // Landing snaps to the bound, resets the height to baseY and raises jumpCount, which
            // makes the next update a slide.
            if (this.posX + currentX > this.rightBound) {
                this.posX = this.rightBound;
                oldY = GameConfig.baseY;
                this.landed = true;
                this.jumpCount += 1;
            } else {
                this.posX += currentX;
                // Height is computed from the time since lastJumpTime rather than added up per
                // call, so the path stays on the same parabola whatever the frame rate.
                newY = oldY + speed * deltaTime - deltaTime * (0.00012F * deltaTime) / 2.0F;
                oldY = newY;
                this.pose = 0;
            }
        } else if (this.posX - currentX < this.leftBound) {
            this.posX = this.leftBound;
            oldY = GameConfig.baseY;
            this.landed = true;
            this.jumpCount += 1;
        } else {
            this.posX -= currentX;
            newY = oldY + speed * deltaTime - deltaTime * (0.00012F * deltaTime) / 2.0F;
            oldY = newY;
            this.pose = 0;
        }

        // Stored in world coordinates with scrollStep added, matching the scroll that is applied
        // next.
        this.posY = (oldY + this.game.getScrollDistance() + scrollStep);
        this.game.addScroll(scrollStep);
    }

    // Slides down the wall for a while before the next jump
    private void updateWait() {
        float scrollStep = this.game.getElapsedStep() * 0.5F;

        // A slide lasts 1200 units of elapsed time at baseY on screen, and pose 1 makes the trail
        // offset use the slide height.
        if (this.game.getElapsedTime() - this.waitStart < 1200.0F) {
            this.posY = (this.game.getScrollDistance() + scrollStep + GameConfig.baseY);

            this.game.addScroll(scrollStep);

            this.pose = 1;
        } else {
            this.waitStart = 0L;
            // With maxJumps 5 this holds at counts 1 and 3, so the direction and the renderer's
            // facing flip before each later arc.
            if (this.jumpCount + 1 < this.maxJumps) {
                this.movingLeft = (!this.movingLeft);
                this.renderer.setFacingLeft(this.movingLeft);
            }
            this.jumpCount += 1;
            // Restarting lastJumpTime makes the next arc's deltaTime begin at 0.
            this.lastJumpTime = this.game.getElapsedTime();
        }
    }

    private GameScene game;
    private Climber renderer;
    private int pose;
    private float posX;
    private float posY;
    private boolean movingLeft;
    private float leftBound;
    private float rightBound;
    private float jumpSpeedA;
    private float jumpSpeedB;
    private int jumpCount;
    private int maxJumps;
    private long waitStart;
    private long lastJumpTime;
    private boolean landed;
    private boolean firstFrame;
}
