/*
 * Runs the third boss as a state machine driven once per frame. launch arms a run at a scroll
 * distance; update waits for that distance and then steps through coming down, opening, attacking
 * and leaving; draw renders whatever update left in frame and the timers. Collision code reads
 * layout for the head box and fillBodyRect for the laser box, both in world y, and calls
 * applyDamage and resetHittable; the damage path pays tracked tasks before onDefeated starts the
 * fade. Dropped tanks report back through addTank and removeTank, which feed the drop limit in
 * tryAttack, and goneOff ends each run by clearing active and started.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Third boss, the head. It comes down to a spot near the top middle, opens, and for a while drops
 * tanks and fires its laser straight down; then it rises off the top again. Touching the laser makes
 * the climber fall; jumping into the head damages it. Once defeated it fades out in the shared
 * explosion and the spawner moves past the last phase.
 */
public class PlayerGroup implements Extent {
    // Most tanks that may be landed at once before the head drops another
    private static final int MAX_TANKS = 2;

    private GameScene world;

    private float screenHeight;
    private float headWidth;
    private float headHeight;

    // Scroll distance that must be reached before the head starts
    private float delay;
    private boolean active;
    private boolean started;
    // True until the head first comes into play; its tanks are neither updated nor drawn till then
    private boolean hidden;
    private boolean hittable;
    private boolean dead;
    private boolean hitFlash;
    private boolean lasering;

    // Centre of the head in screen coordinates
    private float positionX;
    private float positionY;
    private float targetY;
    private float speed;
    /**
     * Milliseconds for the current frame, refreshed by updateStep before any timer or movement
     * uses it.
     */
    private float step;
    // 0: coming down, 1: opening, 2: attacking, 3: leaving
    private int state;
    private float stateTimer;
    private float attackTimer;
    private float attackLimit;
    private float laserTimer;
    private float flashTimer;
    /**
     * Fade level after defeat, from 1 down to 0, applied to both the head and the explosion.
     */
    private float alpha;

    private int health;
    private int launchCount;
    // Tanks that have landed and are not yet removed
    private int tanks;

    private Sprite headSprite;
    private Sprite baseSprite;
    private Sprite lightSprite;
    private Sprite laserSprite;
    private Sprite[] appearSprites;
    private Sprite frame;

    private SparkleEffect explosion;

    /**
     * A task slot is stored here by trackHeadKill or trackLaserKill and paid at most once, when
     * the defeating hit lands.
     */
    private boolean headKillPending;
    private int headKillSlot;
    private boolean laserKillPending;
    private int laserKillSlot;

    public PlayerGroup(SpriteSheetList textures, GameScene world) {
        this.world = world;

        headSprite = world.getResourceLoader().loadSprite(textures, 106);
        baseSprite = world.getResourceLoader().loadSprite(textures, 107);
        lightSprite = world.getResourceLoader().loadSprite(textures, 108);
        appearSprites = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            appearSprites[i] = world.getResourceLoader().loadSprite(textures, 109 + i);
        }
        laserSprite = world.getResourceLoader().loadSprite(textures, 113);

        headWidth = headSprite.getWidth();
        headHeight = headSprite.getHeight();
        screenHeight = GameConfig.screenHeight;
        // The head rests at 0.7 of the screen height, as low as the body boss comes.
        targetY = 0.7f * screenHeight;
        speed = 0.2f;

        // Health carries over between launches, as the body boss's does.
        health = 10;
        explosion = world.getSparkles();
        // hidden stays true only until the first start; no code sets it back.
        hidden = true;
    }

    /**
     * Chooses between the world's delta time and its elapsed step depending on isSpeedChanged;
     * every timer and movement in update uses the result.
     */
    private void updateStep() {
        if (world.isSpeedChanged())
            step = world.getDeltaTime();
        else
            step = world.getElapsedStep();
    }

    /**
     * Adds step to stateTimer and switches to next once duration has passed; the attack does not
     * end while the laser is still firing.
     */
    private void advanceState(float duration, int next) {
        stateTimer += step;
        // Example: with duration 400 and 16 ms steps, the switch happens on the 25th frame, when
        // stateTimer reaches 400; in the attack state a laser still firing past 10000 holds the
        // switch until it stops.
        if (stateTimer >= duration && !lasering) {
            stateTimer = 0;
            state = next;
        }
    }

    /**
     * Every 800-1299 ms the head either drops a tank under itself, while fewer than MAX_TANKS are
     * landed, or fires the laser for 1000 ms.
     */
    private void tryAttack() {
        // While firing, the laser only counts down and no new attack is chosen; on the frame it
        // ends, advanceState can leave the attack state.
        if (lasering) {
            laserTimer -= step;
            if (laserTimer < 0)
                lasering = false;
            return;
        }
        attackTimer += step;
        if (attackTimer > attackLimit) {
            attackTimer = 0;
            attackLimit = world.getRandom().nextInt(500) + 800;
            // A drop needs both room under MAX_TANKS and a coin flip, so with two tanks landed
            // every attack is the laser.
            if (tanks < MAX_TANKS && world.getRandom().nextBoolean()) {
                // The tank is placed in world coordinates at the head's bottom edge.
                world.addObject(world.getSpritePool().obtainBirdStar(
                        positionY - headHeight / 2 + world.getScrollDistance(), positionX));
                world.playSound(SoundEffects.headAirdropSound);
            } else {
                lasering = true;
                laserTimer = 1000;
                world.playSound(SoundEffects.headLaserSound);
            }
        }
    }

    /**
     * Deactivates on every exit; the spawner moves on only when the head was defeated, otherwise it
     * launches the head again.
     */
    private void goneOff() {
        active = false;
        started = false;
        if (dead)
            world.getObstacleSpawner().advancePhase();
    }

    /**
     * Per-frame update. Nothing happens until the scroll distance reaches the launch delay.
     */
    public void update() {
        // started is cleared by launch and goneOff, so each run waits for its own delay before the
        // sound and movement begin.
        if (!started) {
            if (world.getScrollDistance() < delay)
                return;
            started = true;
            hidden = false;
            world.playSound(SoundEffects.headDownSound);
        }

        updateStep();

        // A dead head runs no state logic; with 16 ms steps alpha reaches 0 after about 63 frames,
        // and only then does goneOff advance the phase.
        if (dead) {
            // The head and the explosion fade out over one second.
            alpha -= step / 1000;
            if (alpha < 0) {
                alpha = 0;
                goneOff();
            }
            return;
        }

        switch (state) {
            case 0:
                frame = appearSprites[0];
                // With y up, subtracting moves the head down; starting at screenHeight +
                // headHeight/2 it covers 240 + headHeight/2 pixels to reach 560 at 0.2 per ms,
                // that is 1200 ms plus 2.5 ms per pixel of head height.
                positionY -= speed * step;
                if (positionY < targetY) {
                    // Clamping keeps the head from passing the resting y when a step is large.
                    positionY = targetY;
                    state = 1;
                }
                break;
            case 1:
                // One opening frame per 100 ms.
                frame = appearSprites[Math.min(3, (int) (stateTimer / 100))];
                advanceState(400, 2);
                break;
            case 2:
                frame = headSprite;
                // tryAttack runs before advanceState, so a laser that ends this frame lets the
                // attack state end on the same frame.
                tryAttack();
                advanceState(10000, 3);
                break;
            case 3:
                positionY += speed * step;
                // The head leaves once its bottom edge is above the top of the screen.
                if (positionY - headHeight / 2 > screenHeight)
                    goneOff();
                break;
        }

        if (hitFlash) {
            flashTimer -= step;
            if (flashTimer < 0) {
                flashTimer = 0;
                hitFlash = false;
            }
        }
    }

    /**
     * Schedules the start at the given scroll distance, entering above the top at a random x in
     * the central sixth of the width.
     */
    public void launch(float distance) {
        // launchCount is never reset, so it counts every run for the reward chosen in onDefeated.
        launchCount++;
        delay = distance;
        active = true;
        started = false;
        hittable = true;
        lasering = false;
        hitFlash = false;
        flashTimer = 0;
        state = 0;
        stateTimer = 0;
        attackTimer = 0;
        attackLimit = world.getRandom().nextInt(500) + 800;
        frame = appearSprites[0];
        // 0.41666666 is 5/12, so x falls in 5/12..7/12 of the width: 200 to 280 on the 480 wide
        // screen.
        positionX = (0.41666666f + world.getRandom().nextFloat() / 6) * GameConfig.screenWidth;
        // The centre starts half a head above the top edge, so the head begins just out of sight.
        positionY = screenHeight + headHeight / 2;
    }

    /**
     * Ignored once dead. A non-fatal hit flashes for 1000 and leaves the head not hittable until
     * resetHittable is called.
     */
    public void applyDamage(int damage) {
        if (!dead) {
            world.playSound(SoundEffects.bossUnderAttackSound);
            // Example: from 10, hits of 3 leave 7, 4 and 1, and the fourth hit defeats the head.
            health -= damage;
            if (health <= 0) {
                // Tasks are paid before onDefeated because onDefeated clears lasering, which the
                // laser task checks.
                payPendingTasks();
                onDefeated();
            } else {
                hitFlash = true;
                flashTimer = 1000;
                hittable = false;
            }
        }
    }

    /**
     * A pending head kill always pays; a pending laser kill pays only when the killing hit lands
     * while the laser fires.
     */
    private void payPendingTasks() {
        if (headKillPending) {
            headKillPending = false;
            world.getTaskManager().rewardTask(headKillSlot);
        }
        if (laserKillPending && lasering) {
            laserKillPending = false;
            world.getTaskManager().rewardTask(laserKillSlot);
        }
    }

    /**
     * Reward by launches: the first passes 2, the second 1, and later ones 0.
     */
    private void onDefeated() {
        if (launchCount == 1)
            world.getScorePopup().start(positionX, positionY, 2, 2);
        else if (launchCount == 2)
            world.getScorePopup().start(positionX, positionY, 2, 1);
        else
            world.getScorePopup().start(positionX, positionY, 2, 0);

        dead = true;
        lasering = false;
        alpha = 1;
        // The explosion covers the current frame's bounds, not always the head sprite's, and gets
        // this object, whose getDriftX and getDriftY return 0.
        explosion.configure(ClimberImageIds.shooterDebrisIds, 10,
                positionX - frame.getWidth() / 2, positionX + frame.getWidth() / 2,
                positionY - frame.getHeight() / 2, positionY + frame.getHeight() / 2, this);
    }

    /**
     * The attack box is the head itself, empty while it is still coming down. Adding the scroll
     * distance converts screen y to world y.
     */
    public void layout(RectF rect) {
        // Zero on all sides is the empty box; with y up, top is the larger value.
        rect.bottom = rect.top = rect.right = rect.left = 0;
        if (state != 0) {
            rect.left = positionX - headWidth / 2;
            rect.right = positionX + headWidth / 2;
            rect.bottom = positionY - headHeight / 2 + world.getScrollDistance();
            rect.top = positionY + headHeight / 2 + world.getScrollDistance();
        }
    }

    /**
     * The body box is the laser beam below the head while it fires, and empty otherwise.
     */
    public void fillBodyRect(RectF rect) {
        rect.bottom = rect.top = rect.right = rect.left = 0;
        if (lasering) {
            rect.left = positionX - laserSprite.getWidth() / 2;
            rect.right = positionX + laserSprite.getWidth() / 2;
            // The beam hangs from the head's bottom edge, so its top is that edge and its bottom
            // lies one laser height lower.
            rect.top = positionY - headHeight / 2 + world.getScrollDistance();
            rect.bottom = rect.top - laserSprite.getHeight();
        }
    }

    public void draw(GL10 gl) {
        if (started) {
            // The laser is drawn first so the head covers the upper end of the beam.
            if (lasering) {
                gl.glPushMatrix();
                gl.glTranslatef(positionX - laserSprite.getWidth() / 2,
                        positionY - headHeight / 2 - laserSprite.getHeight(), 0);
                laserSprite.draw(gl);
                gl.glPopMatrix();
            }

            gl.glPushMatrix();
            // Example: with flashTimer at 500 the colour is (1, 0.5, 0.5); Sprite draws with the
            // current colour, so this tints the frame.
            if (dead)
                gl.glColor4f(alpha, alpha, alpha, alpha);
            else
                // A fresh hit shows pure red, fading back to white over 1000.
                gl.glColor4f(1, (1000 - flashTimer) / 1000, (1000 - flashTimer) / 1000, 1);
            gl.glTranslatef(positionX - frame.getWidth() / 2, positionY - frame.getHeight() / 2, 0);
            frame.draw(gl);
            // Base and light are drawn at the frame's origin only when frame is the head sprite,
            // which is set in the attack state and kept while leaving.
            if (frame == headSprite) {
                baseSprite.draw(gl);
                if (lasering)
                    lightSprite.draw(gl);
            }
            gl.glColor4f(1, 1, 1, 1);
            gl.glPopMatrix();

            if (dead) {
                explosion.setAlpha(alpha);
                explosion.draw(gl);
            }
        }
    }

    /**
     * trackHeadKill and trackLaserKill record a task slot for payPendingTasks; a second call
     * replaces the earlier slot.
     */
    public void trackHeadKill(int slot) {
        headKillSlot = slot;
        headKillPending = true;
    }

    public void trackLaserKill(int slot) {
        laserKillSlot = slot;
        laserKillPending = true;
    }

    /**
     * Called by a dropped tank when it lands.
     */
    public void addTank() {
        tanks++;
    }

    /**
     * Called when a landed tank is removed.
     */
    public void removeTank() {
        tanks--;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isHittable() {
        return hittable;
    }

    /**
     * Called when the climber lands; the only place hittable is restored after a hit.
     */
    public void resetHittable() {
        hittable = true;
    }

    @Override
    public float getDriftX() {
        // A dead head does not move, so the explosion needs no offset.
        return 0;
    }

    @Override
    public float getDriftY() {
        return 0;
    }
}
