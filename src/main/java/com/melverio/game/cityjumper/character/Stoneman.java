/*
 * Drives the stoneman transformation in two stages. Until markHit is called, update lets the
 * renderer's moveJump move the actor between the wall bounds and reads the resulting position
 * back. After a hit it pauses briefly, then holds its screen height while the screen scrolls for a
 * fixed time, and ends the transformation. update also picks the animation frame from the clock
 * and plays step sounds.
 */
package com.melverio.game.cityjumper.character;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.actor.Climber;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;

public class Stoneman {

    public Stoneman(GameScene game, SpriteSheetList spriteSheetList, Climber renderer) {
        this.game = game;
        this.renderer = renderer;
        // rightBound is leftBound mirrored across the screen width. It is passed to moveJump as the
        // right edge.
        this.leftBound = GameConfig.wallX + spriteSheetList.getRegion(213).width / 2.0F;
        this.rightBound = GameConfig.screenWidth - this.leftBound;
        this.frames = new AnimatedSprite(spriteSheetList, ResourceIds.greenmanIds);
    }

    /**
     * Only the stage, the falling flag and the renderer state are reset; the position comes from
     * the renderer while stage is 0.
     */
    public void start(boolean movingLeft, float posX, float posY) {
        this.renderer.setState(ActorState.TransStoneman);
        this.falling = true;
        this.stage = 0;
        this.game.playSound(SoundEffects.stonemanTransSound);
    }

    public void update() {
        float speed = this.game.getElapsedStep() * 0.45F;

        // Time since the last markHit; before any hit hitTime is 0, so this equals the elapsed
        // time.
        float time = this.game.getElapsedTime() - this.hitTime;

        if (this.stage == 0) {
            this.frames.setFrame((int) (this.game.getElapsedTime() / 50L));

            this.renderer.moveJump(GameConfig.stonemanJumpY, this.leftBound, this.rightBound, 40.0F, 0.4F, this.frames);

            this.posX = this.renderer.getX();
            this.posY = this.renderer.getY();
        } else {
            // For the first 50 units after a hit the stop sound plays once, guarded by falling,
            // and the frame is left as it is.
            if (time < 50.0F) {
                if (this.falling) {
                    this.game.playSound(SoundEffects.stonemanStopSound);
                    this.falling = false;
                }
                return;
            }
            if (time < 6000.0F) {
                // Pinned to baseY relative to the scroll while the scroll advances by the same
                // step, so the actor keeps its screen height until 6000 units after the hit.
                this.posY = (this.game.getScrollDistance() + speed + GameConfig.baseY);

                this.game.addScroll(speed);
            } else {
                this.renderer.endTransform();
                return;
            }
        }

        int n = (int) (this.game.getElapsedTime() / 50L);

        // Step sound once on every ninth animation frame while running
        if ((n % 9 == 0) && (n != this.soundFrame)
                && (time + 500.0F < 6000.0F)
                && (time > 50.0F)
                ) {
            this.game.playSound(SoundEffects.stonemanRunSound);
            this.soundFrame = n;
        }

        this.frames.setFrame(n);
        this.renderer.setFrame(this.frames);

        syncPosition();
    }

    /**
     * Each call takes update out of stage 0 and restarts the hit timer used for the pause and the
     * slide.
     */
    public void markHit() {
        this.stage += 1;
        this.hitTime = this.game.getElapsedTime();
    }

    public void syncPosition() {
        this.renderer.setX(this.posX);
        this.renderer.setY(this.posY);
    }

    private GameScene game;
    private Climber renderer;
    private AnimatedSprite frames;
    private float rightBound;
    private float posX;
    private float posY;
    private boolean falling;
    private int stage;
    private float leftBound;
    private long hitTime;
    private int soundFrame;
}
