/*
 * End-to-end tests that launch the activity through GameDriver and play it with frames, taps and
 * Back presses. Each test then checks the game state, the texture files drawn in the last frame,
 * the stored preferences and the sounds played. Every test builds its own driver, which first
 * clears static caches, so no test sees another's settings or task flags. Positions are window
 * pixels of the 480x800 configuration, with y pointing down.
 */
package com.melverio.game.cityjumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.ui.TouchButton;
import com.melverio.game.sound.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Jobs 1 to 8 of PROJECT.md, driven through the launched MainActivity as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CoverAndRunJobsTest {

    @Test
    public void launchDrawsLoadingThenCover() {
        GameDriver game = new GameDriver();
        // Before any frame is drawn the state is already loading. The first frame still draws the
        // loading image, and two more frames bring up the cover.
        assertEquals(GameState.loading, game.state());
        game.frames(1);
        assertEquals(GameState.loading, game.state());
        assertTrue(game.drawn().contains("loading.jpg"));
        game.frames(2);
        assertEquals(GameState.cover, game.state());
        assertTrue(game.drawn().containsAll(Arrays.asList("cover.jpg", "btn_play_default.png",
                "btn_help_default.png", "btn_score_default.png", "btn_more_default.png", "btn_share.png",
                "a_covertaskboard.png", "music_a.png")));
        // On the cover the ad area is shown, while the name field stays hidden until game over.
        View ad = game.activity.findViewById(R.id.ad_area);
        assertNotNull(ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.GONE, game.activity.findViewById(R.id.username_edit).getVisibility());
    }

    @Test
    public void musicButtonTogglesSettingLookAndSoundFlag() {
        // After three frames the cover is up, as the launch test shows.
        GameDriver game = new GameDriver().frames(3);
        // Design (117, 543) with y up, sprite 18's size: the window point is its centre, y down.
        float w = game.atlas().getRegion(18).width;
        float h = game.atlas().getRegion(18).height;
        // For example, a 40x40 sprite gives x = 117 + 20 = 137 and y = 800 - 543 - 20 = 237.
        float x = 117 + w / 2;
        float y = 800 - 543 - h / 2;
        // Music is on by default. The first tap turns it off and the second turns it back on, and
        // each tap also flips GameConfig.soundEnabled and swaps the drawn image between music_a
        // and music_b, without leaving the cover.
        assertTrue(SettingsStore.isMusicOn(game.activity));
        game.tap(x, y);
        assertFalse(SettingsStore.isMusicOn(game.activity));
        assertFalse(GameConfig.soundEnabled);
        assertTrue(game.drawn().contains("music_b.png"));
        assertFalse(game.drawn().contains("music_a.png"));
        assertEquals(GameState.cover, game.state());
        game.tap(x, y);
        assertTrue(SettingsStore.isMusicOn(game.activity));
        assertTrue(GameConfig.soundEnabled);
        assertTrue(game.drawn().contains("music_a.png"));
    }

    @Test
    public void helpOpensFromCoverAndATapReturns() {
        GameDriver game = new GameDriver().frames(3);
        // The tap at (420, 380) lands on Help, and the frame after it draws the help image.
        game.tap(420, 380).frames(1);
        assertEquals(GameState.help, game.state());
        assertTrue(game.drawn().contains("help.jpg"));
        // On help opened from the cover, a tap at the centre goes back to the cover.
        game.tap(240, 400).frames(1);
        assertEquals(GameState.cover, game.state());
        assertTrue(game.drawn().contains("cover.jpg"));
    }

    @Test
    public void firstStartGoesThroughHelpLaterStartsDoNot() {
        GameDriver game = new GameDriver().frames(3);
        // The help-shown flag is stored as soon as the first Start opens help. The tap that then
        // leaves help starts the run, instead of going back to the cover.
        assertFalse(GamePrefs.isHelpShowed(game.activity));
        game.tap(420, 320);
        assertEquals(GameState.help, game.state());
        assertTrue(GamePrefs.isHelpShowed(game.activity));
        game.tap(240, 400);
        assertEquals(GameState.game, game.state());
        assertNotNull(game.activity.game);
        // Back pauses, Back again leaves for the cover; Start now runs at once.
        game.back().back().frames(1);
        assertEquals(GameState.cover, game.state());
        // With the flag stored, Start goes straight to the game.
        game.tap(420, 320);
        assertEquals(GameState.game, game.state());
    }

    @Test
    public void runScrollsJumpsSpawnsAndEndsInAFall() {
        GameDriver game = startRun();
        GameScene run = game.activity.game;
        // Forty frames of 16 ms give the run time to scroll and score.
        game.frames(40);
        assertTrue(run.getScrollDistance() > 0);
        assertTrue(run.getScore() > 0);
        // The played sounds are cleared first, so the jump sound found below comes from this tap.
        shadowOf(GameDriver.soundPool()).clearPlayed();
        game.tap(240, 400);
        assertEquals(ActorState.Jump, run.getClimber().getState());
        assertTrue(shadowOf(GameDriver.soundPool()).wasResourcePlayed(R.raw.jump));
        // Every jump image's file name starts with supermanjump, so a prefix match finds whichever
        // jump frame is up.
        assertTrue(drewPrefix(game, "supermanjump"));
        // Obstacles come once the climb passes 400.
        assertTrue(until(game, () -> !run.getObjectList().isEmpty()));
        // A hit while climbing makes the climber fall (as CollisionDetector does); a second
        // later the run is over. Unhit, a run takes 200 to 700+ frames to meet an obstacle.
        run.fallDown();
        assertTrue(shadowOf(GameDriver.soundPool()).wasResourcePlayed(R.raw.die));
        // Taken right after the fall, this score must also be the final one, because the fall
        // stops the climb from adding to it.
        long score = run.getScore();
        assertTrue(until(game, () -> game.state() == GameState.gameover));
        // Game over keeps the same scene object rather than building a new one.
        assertSame(run, game.activity.game);
        assertEquals(ActorState.Falldown, run.getClimber().getState());
        assertEquals(score, run.getScore());
    }

    @Test
    public void gameOverSavesBestShowsPanelAndItsButtonsWork() {
        GameDriver game = startRun();
        GameScene run = game.activity.game;
        game.frames(30);
        run.fallDown();
        assertTrue(until(game, () -> game.state() == GameState.gameover));
        assertTrue(run.getScore() > 0);
        // The stored best equals the run's score, so game over saved it.
        assertEquals(run.getScore(), GamePrefs.getScore(game.activity));
        // One more frame draws the game-over panel.
        game.frames(1);
        assertTrue(game.drawn().contains("gameover_bg.png"));
        assertEquals(View.VISIBLE, game.activity.usernameEdit.getVisibility());
        TouchButton submit = game.activity.getGameOverButtons()[0];
        // Submit with no name: the harmless mistake keeps the submit button.
        game.tap(submit);
        assertSame(submit, game.activity.getGameOverButtons()[0]);
        game.activity.usernameEdit.setText("climber");
        game.tap(submit);
        // A submit with a name puts the activity's scoreButton into slot 0.
        assertSame(game.field("scoreButton"), game.activity.getGameOverButtons()[0]);
        // Retry: a new run, the submit button back in its slot.
        game.tap(game.activity.getGameOverButtons()[1]);
        assertEquals(GameState.game, game.state());
        // Retry builds a new scene, puts the submit button back and hides the name field again.
        assertNotSame(run, game.activity.game);
        assertSame(submit, game.activity.getGameOverButtons()[0]);
        assertEquals(View.GONE, game.activity.usernameEdit.getVisibility());
    }

    @Test
    public void pausePlayRetryAndMenu() {
        GameDriver game = startRun();
        GameScene run = game.activity.game;
        game.frames(30);
        // The stop button pauses the run: the state becomes gamestop, the scene reports paused,
        // and the pause panel is drawn. The taps below show the pause buttons are 0 Menu, 1 Retry
        // and 2 Play.
        game.tap(game.activity.getGameStopButton());
        assertEquals(GameState.gamestop, game.state());
        assertTrue(run.isPaused());
        assertTrue(game.drawn().contains("pause_bg.png"));
        TouchButton[] pause = game.activity.getPauseButtons();
        game.tap(pause[2]);
        assertEquals(GameState.game, game.state());
        assertFalse(run.isPaused());
        // Retry saves the best and stores the done task, then starts a new run.
        game.frames(30);
        // rewardTask(0) marks the first task done without playing for it.
        run.getTaskManager().rewardTask(0);
        game.tap(game.activity.getGameStopButton());
        // The score is read while the game is paused, so it is the value Retry then saves.
        long score = run.getScore();
        assertTrue(score > 0);
        // The pause array taken before Retry is still tapped afterwards, so these buttons outlive
        // a run.
        game.tap(pause[1]);
        assertEquals(GameState.game, game.state());
        assertNotSame(run, game.activity.game);
        assertEquals(score, GamePrefs.getScore(game.activity));
        assertTrue(GamePrefs.isCompleteTask0(game.activity));
        // With one task of two done, the task is stored but the level stays at 0.
        assertEquals(0, GamePrefs.getLevel(game.activity));
        // Menu with the second task done: level up, flags cleared, back on the cover.
        game.activity.game.getTaskManager().rewardTask(1);
        game.tap(game.activity.getGameStopButton());
        game.tap(pause[0]);
        assertEquals(GameState.cover, game.state());
        assertEquals(1, GamePrefs.getLevel(game.activity));
        assertFalse(GamePrefs.isCompleteTask0(game.activity));
        assertFalse(GamePrefs.isCompleteTask1(game.activity));
    }

    @Test
    public void taskRewardShowsBannerAndTheBoardSlides() {
        GameDriver game = startRun();
        GameScene run = game.activity.game;
        // A fresh driver starts at level 0 with no task done, because clearStatics reset
        // TaskManager's static fields.
        assertEquals(0, TaskManager.level);
        assertFalse(TaskManager.firstDone);
        // As the tracker of level 0's first task does on its completion.
        run.getTaskManager().rewardTask(0);
        assertTrue(TaskManager.firstDone);
        // Ten frames later, the in-game task board and the avatar image are among the drawn files.
        game.frames(10);
        assertTrue(game.drawn().contains("game_taskboard.png"));
        assertTrue(game.drawn().contains("a_cavatarice.png"));
        // Menu with one task of two: stored, no level up; the cover's board then checks it.
        game.tap(game.activity.getGameStopButton());
        game.tap(game.activity.getPauseButtons()[0]);
        assertEquals(GameState.cover, game.state());
        assertTrue(GamePrefs.isCompleteTask0(game.activity));
        assertFalse(GamePrefs.isCompleteTask1(game.activity));
        assertEquals(0, GamePrefs.getLevel(game.activity));
        assertTrue(game.drawn().contains("task_gou_b.png"));
        // The board slides open, then closed; the slot holds the matching button after each.
        TouchButton[] menu = game.activity.getMenuButtons();
        assertSame(game.field("taskRightButton"), menu[5]);
        game.tap(menu[5]);
        game.frames(40);
        assertTrue(GamePrefs.isTaskBoard(game.activity));
        assertSame(game.field("taskLeftButton"), menu[5]);
        game.tap(menu[5]);
        game.frames(40);
        assertFalse(GamePrefs.isTaskBoard(game.activity));
        assertSame(game.field("taskRightButton"), menu[5]);
        assertTrue(game.drawn().contains("task_score.png"));
    }

    private static GameDriver startRun() {
        // Three frames reach the cover, and then GameDriver.startRun taps Start.
        GameDriver game = new GameDriver().frames(3).startRun();
        assertEquals(GameState.game, game.state());
        return game;
    }

    /** Draws frames until the condition holds, at most 200. */
    private static boolean until(GameDriver game, BooleanSupplier condition) {
        // Forty tries of 5 frames each make the 200-frame cap. The condition is checked once more
        // at the end, so a state reached in the last batch still counts.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            game.frames(5);
        }
        return condition.getAsBoolean();
    }

    private static boolean drewPrefix(GameDriver game, String prefix) {
        // True when any file drawn in the last frame begins with the prefix.
        for (String file : game.drawn()) {
            if (file.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
