/*
 * Plays the launched game through one GameDriver per test and checks what the menus, Back and the
 * activity lifecycle do to the app. Each test taps buttons by their slot in the activity's button
 * arrays, presses Back, runs frames or calls the controller's pause and resume. It then asserts on
 * the driver's GameState, on flags of the running GameScene, on the latest Robolectric dialog, on
 * started intents or on view visibility. The helpers startRun and untilGameOver bring a run into
 * the game or gameover state and fail the test at once if it never gets there.
 */
package com.melverio.game.cityjumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;

import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.sound.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Jobs 9 to 16 of PROJECT.md, played through the launched app: the new-record celebration, the
 * leaderboard, more games, share, Back in each state, app pause/resume, sound and the ad banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuAndLifecycleJobsTest {

    /**
     * The driver through which every step reaches the activity, its controller and the current
     * game scene; setUp replaces it before each test.
     */
    private GameDriver d;

    @Before
    public void setUp() {
        d = new GameDriver();
        // Every test begins after three frames have run, so its first tap or visibility check acts
        // on a cover that has already been drawn.
        d.frames(3);
    }

    /** Job 9: passing both 1000 and the stored best starts the celebration, once. */
    @Test
    public void newRecordCelebratesOnce() {
        // With the stored best at 1500, the record needs the score to pass 1500, not just 1000.
        GamePrefs.setScore(d.activity, 1500);
        startRun();
        GameScene game = d.activity.game;
        // A bonus of 1200 passes 1000 but stays under the best of 1500, so none of the three signs
        // of the celebration may show yet.
        game.addBonus(1200);
        d.frames(2);
        assertFalse("over 1000 but under the best", game.isGameOver());
        assertFalse(game.getParticles().isActive());
        assertFalse(groundDrawn());

        // The gap between real time and game time before the celebration; the check after 40
        // frames needs this gap to grow by more than 200, which shows the game clock ran slower.
        long slowed = game.getRealTime() - game.getElapsedTime();
        game.addBonus(400);
        d.frames(2);
        // Adding 400 lifts the score past 1500. Here isGameOver turns true while the state stays
        // game, so in this test it marks the celebration, not the end of the run.
        assertTrue(game.isGameOver());
        assertTrue("fireworks", game.getParticles().isActive());
        assertTrue("ground marker", groundDrawn());
        d.frames(40);
        assertTrue("speed ramp slows the clock",
                game.getRealTime() - game.getElapsedTime() - slowed > 200);
        assertEquals("the run goes on", GameState.game, d.state());

        // The marker scrolls away; the score stays above the best but the celebration is over.
        for (int i = 0; i < 40 && game.isGameOver(); i++) {
            d.frames(10);
        }
        assertFalse(game.isGameOver());
        // Ten more frames with the score still above the best: the flag staying false shows the
        // record is celebrated only once per run.
        d.frames(10);
        assertFalse("triggered once", game.isGameOver());
        assertFalse(game.getParticles().isActive());
    }

    /** Job 10: the leaderboard from the game over panel (after a submit) and from the cover. */
    @Test
    public void leaderboardListsSubmittedScore() {
        startRun();
        untilGameOver();
        long score = d.activity.game.getScore();
        // Submitting needs a name in the username box; the leaderboard rows below are matched
        // against this name.
        d.activity.getUsernameEdit().setText("Tester");
        d.tap(d.activity.getGameOverButtons()[0]);
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("submitted"));

        // The submit button's slot now holds the leaderboard button.
        d.tap(d.activity.getGameOverButtons()[0]);
        // The only submitted score is first, written as rank, name, three spaces, score.
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("1. Tester   " + score));

        // Back leads from game over to the cover, as backKeyInEachState checks. The dialog still
        // showing is dismissed so the board opened next is a new dialog.
        d.back();
        ShadowDialog.getLatestDialog().dismiss();
        // Slot 2 on the cover opens the same leaderboard, so the score from the submit must still
        // be listed there.
        d.tap(d.activity.getMenuButtons()[2]);
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        assertTrue(text(board).contains("1. Tester   " + score));
    }

    /** Job 11: more games from the cover and from game over. */
    @Test
    public void moreGamesShowsDialog() {
        d.tap(d.activity.getMenuButtons()[3]);
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        assertTrue(text(cover).contains("More games"));
        cover.dismiss();

        startRun();
        untilGameOver();
        d.tap(d.activity.getGameOverButtons()[2]);
        Dialog over = ShadowDialog.getLatestDialog();
        // Game over opens its own dialog and does not show the one from the cover again.
        assertNotSame(cover, over);
        assertTrue(over.isShowing());
        assertTrue(text(over).contains("More games"));
    }

    /** Job 12: the cover shares the image; game over offers and shares the score. */
    @Test
    public void shareImageAndScore() {
        d.tap(d.activity.getMenuButtons()[4]);
        Intent send = sentIntent();
        assertEquals("image/jpeg", send.getType());
        // The stream extra is a file Uri; the shared JPEG must exist and be non-empty.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        startRun();
        untilGameOver();
        String score = String.valueOf(d.activity.game.getScore());
        // At game over a prompt offering to share the score is already showing, without any tap.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(text(prompt).contains("You scored " + score));

        // Slot 3 of the game over buttons shares both the score text and an image.
        d.tap(d.activity.getGameOverButtons()[3]);
        send = sentIntent();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(score));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Job 13: Back in help, game, gamestop and gameover, then on the cover. */
    @Test
    public void backKeyInEachState() {
        d.tap(d.activity.getMenuButtons()[1]);
        assertEquals(GameState.help, d.state());
        d.back();
        assertEquals(GameState.cover, d.state());

        startRun();
        // frames returns the driver, so Back can be chained; Back during a run pauses it rather
        // than leaving it.
        d.frames(5).back();
        assertEquals(GameState.gamestop, d.state());
        assertTrue(d.activity.game.isPaused());
        d.back();
        assertEquals(GameState.cover, d.state());

        startRun();
        untilGameOver();
        // From game over a single Back leads to the cover; only a further Back on the cover
        // finishes the activity.
        d.back();
        assertEquals(GameState.cover, d.state());
        assertFalse(d.activity.isFinishing());
        d.back();
        assertTrue(d.activity.isFinishing());
    }

    /** Job 14: onPause pauses the run and advances the level; the app resumes paused. */
    @Test
    public void appPauseAndResume() {
        startRun();
        d.frames(10);
        // Both of level 0's tasks done, as the trackers report them.
        d.activity.game.getTaskManager().rewardTask(0);
        d.activity.game.getTaskManager().rewardTask(1);
        d.controller.pause();
        assertTrue(d.activity.game.isPaused());
        assertEquals(GameState.gamestop, d.state());
        assertEquals(1, GamePrefs.getLevel(d.activity));
        assertFalse(GamePrefs.isCompleteTask0(d.activity));

        // Resuming the app does not restart the run: it stays in gamestop until the resume button,
        // slot 2 of the pause buttons, is tapped.
        d.controller.resume();
        d.frames(5);
        assertEquals(GameState.gamestop, d.state());
        d.tap(d.activity.getPauseButtons()[2]);
        assertEquals(GameState.game, d.state());
        assertFalse(d.activity.game.isPaused());
    }

    /** Job 15: effects through SoundPool, music through MediaPlayer, both gated by the setting. */
    @Test
    public void soundsFollowStateAndSetting() throws Exception {
        // Reads SoundManager's static field (no target object) and then its array of players
        // through reflection; the background music's player is picked by its index.
        SoundManager sounds = (SoundManager) GameDriver.field(SoundManager.class, null, "instance");
        SoundPool pool = GameDriver.soundPool();
        MediaPlayer music = ((MediaPlayer[]) GameDriver.field(SoundManager.class, sounds, "players"))
                [SoundEffects.backgroundMusic.getPlayerIndex()];

        startRun();
        // The taps that start a run play the click effect.
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.btn_click));
        assertTrue(music.isPlaying());
        d.back();
        assertFalse("paused in gamestop", music.isPlaying());
        d.tap(d.activity.getPauseButtons()[2]);
        assertTrue(music.isPlaying());
        untilGameOver();
        assertFalse("paused in gameover", music.isPlaying());

        d.back();
        d.tap(d.activity.getMusicButton());
        // Clears the played record so the check below sees only sounds played after the music
        // setting was toggled off.
        shadowOf(pool).clearPlayed();
        startRun();
        assertEquals(GameState.game, d.state());
        // With the setting off, neither the click effect nor the music plays.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.btn_click));
        assertFalse("music off", music.isPlaying());
    }

    /** Job 16: the banner shows on the cover and at game over, and hides in help and the game. */
    @Test
    public void adBannerFollowsState() {
        // The banner is visible on the cover that setUp leaves showing.
        View ad = d.activity.findViewById(R.id.ad_area);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // On the first run, Start (slot 0) leads to help rather than straight into the game.
        d.tap(d.activity.getMenuButtons()[0]);
        assertEquals(GameState.help, d.state());
        assertEquals(View.GONE, ad.getVisibility());
        // The middle of the 480 × 800 window set in @Config; any tap in help starts the run.
        d.tap(240, 400);
        assertEquals(GameState.game, d.state());
        assertEquals(View.GONE, ad.getVisibility());
        untilGameOver();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    private static String text(Dialog dialog) {
        // Flattens the dialog's whole window to one string, so tests check content with contains.
        return GameDriver.text(dialog.getWindow().getDecorView());
    }

    // The ground marker animates between regions 54 and 55 (ClimberImageIds.groundIds).
    private boolean groundDrawn() {
        // True when either marker texture was among the files the last frame drew.
        return d.drawn().contains(d.atlas().getRegion(54).fileName)
                || d.drawn().contains(d.atlas().getRegion(55).fileName);
    }

    // The first Start goes through help; a tap there starts the run.
    private void startRun() {
        d.startRun();
        // Fails here at once if the run did not start, so later steps never act on the wrong
        // state.
        assertEquals(GameState.game, d.state());
    }

    // Without taps the climber hits an obstacle and falls; this takes a few hundred frames.
    private void untilGameOver() {
        // At most 150 × 10 = 1500 frames, stopping as soon as the state turns gameover.
        for (int i = 0; i < 150 && d.state() != GameState.gameover; i++) {
            d.frames(10);
        }
        assertEquals(GameState.gameover, d.state());
    }

    // The chooser the last share started, unwrapped to its ACTION_SEND intent.
    private Intent sentIntent() {
        // Robolectric removes the intent it returns from its queue, so each share is read once and
        // the next call sees the next start.
        Intent chooser = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

}
