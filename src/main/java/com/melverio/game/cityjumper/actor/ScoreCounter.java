/*
 * Shows the score on a background panel, with the displayed value catching up to the scene's score
 * in random-sized steps on each reset() call. reset() also pays out task rewards set up through
 * scheduleValue() or scheduleDelayed(). It then converts the displayed value into digit tiles, and
 * draw() centres that tile strip on the panel by its digit count.
 */
package com.melverio.game.cityjumper.actor;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.TileMesh;
import com.melverio.game.opengl.ui.Widget;
import com.melverio.game.util.NumberUtil;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ScoreCounter implements Widget {

    private GameScene game;
    private Sprite background;
    private TileMesh digitStrip;
    private int[] digits = new int[10];
    private long score;
    private float originX;
    private float originY;
    private float digitSpacing;
    private Random random;
    /**
     * Scratch value used for counting digits in draw().
     */
    private long tick;
    private int visibleCount;
    private float digitCount;
    private boolean taskPending;
    private int pendingValue;
    private boolean delayActive;
    private int delayedValue;
    private long delayUntil;

    public ScoreCounter(SpriteSheetList resources, GameScene gameScene) {
        game = gameScene;
        score = 0;
        random = game.getRandom();

        background = game.getResourceLoader().loadSprite(resources, 330);

        digitStrip = new TileMesh(resources, 333, 10);

        // Positions derive from the sizes of background region 330 and digit strip region 333; the
        // spacing is one tenth of the strip width.
        originX = 0.4903226f * resources.getRegion(330).width;
        digitSpacing = resources.getRegion(333).width / 10.0f;
        originY = 0.44642857f * resources.getRegion(330).height
                - resources.getRegion(333).height / 2.0f;
        delayActive = false;
    }

    @Override
    public void reset() {
        long targetScore = game.getScore();

        // A delayed reward pays once the scene score reaches delayUntil; while it waits, the
        // pending value is not checked.
        if (delayActive) {
            if (targetScore >= delayUntil) {
                game.getTaskManager().rewardTask(delayedValue);
                delayActive = false;
            }
        }
        else if (taskPending) {
            // A pending reward pays once the score passes 900, and is dropped if the combo tracker
            // disarms first.
            if (targetScore > 900L) {
                game.getTaskManager().rewardTask(pendingValue);
                taskPending = false;
            }
            else {
                if (!game.getComboTracker().isArmed()) {
                    taskPending = false;
                }
            }
        }

        // the displayed score catches up faster the further it lags behind
        if (score < targetScore) {
            // For example, a lag of 3000 adds 100 to 112 per call, since nextInt(n) yields 0 to n
            // - 1.
            if (targetScore - score > 5000) {
                score += 300 + random.nextInt(47);
            }
            else if (targetScore - score > 1000) {
                score += 100 + random.nextInt(13);
            }
            else if (targetScore - score > 500) {
                score += 50 + random.nextInt(9);
            }
            else if (targetScore - score > 200) {
                score += 20 + random.nextInt(7);
            }
            else if (targetScore - score > 100) {
                score += 10 + random.nextInt(5);
            }
            else if (targetScore - score > 20) {
                score += 2 + random.nextInt(3);
            }
            else {
                score++;
            }
        }

        // The returned offset is used as the index of the first digit to show. Those digits are
        // moved to the front so setTiles() gets exactly visibleCount of them.
        int offset = NumberUtil.toDigits((int) score, digits);
        visibleCount = digits.length - offset;

        System.arraycopy(digits, offset, digits, 0, visibleCount);

        digitStrip.setTiles(digits, visibleCount);
    }

    public void scheduleValue(int value) {
        pendingValue = value;
        taskPending = true;
    }

    public void scheduleDelayed(long score, int value) {
        delayActive = true;
        delayUntil = score;
        delayedValue = value;
    }

    @Override
    public void layout(RectF r) {
    }

    @Override
    public void draw(GL10 gl) {
        gl.glPushMatrix();
        gl.glTranslatef(0, 0, 0);
        background.draw(gl);
        gl.glPopMatrix();

        // digitCount ends as the digit count minus one (0 for 0..9, 2 for 123). The strip shifts
        // left by half that many spacings so it stays centred on originX.
        digitCount = 0;

        tick = score;

        while (tick / 10 > 0) {
            digitCount++;
            tick /= 10;
        }

        gl.glPushMatrix();
        gl.glTranslatef(originX -
                digitSpacing * digitCount / 2.0f, originY, 0);
        digitStrip.draw(gl);
        gl.glPopMatrix();
    }
}
