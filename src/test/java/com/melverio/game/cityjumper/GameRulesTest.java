/*
 * Tests of the game's rules. Some build objects directly (TaskManager on a plain Activity,
 * PausableTimer, the atlas with StandInGL10, TouchHandler). Others launch the app through
 * GameDriver and reach into the running GameScene to set the scroll distance, add objects, or
 * trigger falls and streaks. The @Before step clears static state so task flags and cached
 * preferences never pass between tests. Expected numbers come from the 480x800 window and a score
 * of scroll distance over ten at level 0.
 */
package com.melverio.game.cityjumper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.cityjumper.common.TaskType;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.cityjumper.scene.ObstacleSpawner;
import com.melverio.game.cityjumper.scene.SpritePool;
import com.melverio.game.cityjumper.scene.combo.ComboTracker;
import com.melverio.game.cityjumper.sprites.BadguyStar;
import com.melverio.game.cityjumper.sprites.Extent;
import com.melverio.game.cityjumper.sprites.SparkleEffect;
import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.opengl.PausableTimer;
import com.melverio.game.opengl.ResourceLoader;
import com.melverio.game.opengl.StandInGL10;
import com.melverio.game.opengl.ui.TouchButton;
import com.melverio.game.opengl.ui.TouchHandler;
import com.melverio.game.util.NumberUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * The rules, branches and error paths the jobs rest on: tasks and levels, the best score, the
 * timer, the texture groups, digits, button touches, the score and record trigger, the boss phases
 * and the streaks that pay a task slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameRulesTest {

    /**
     * Preferences written through the application context are the ones the launched game reads;
     * the best-score and record tests rely on this.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearStatics() {
        GameDriver.clearStatics();
    }

    /** Launches the app and starts a run the way a player does: Start, then a tap on help. */
    private GameScene startRun(GameDriver driver) {
        // Three frames reach the cover before Start is tapped.
        driver.frames(3).startRun();
        assertEquals(GameState.game, driver.state());
        return driver.activity.game;
    }

    @Test
    public void taskManagerLevelsUpOnlyWhenBothTasksAreDone() {
        // A plain Activity supplies the context; the game's own activity is not launched for this
        // test.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        GamePrefs.setLevel(activity, 3);
        GamePrefs.setCompleteTask1(activity, true);
        TaskManager tasks = new TaskManager(activity);
        // With level 3 and slot 1 saved, the constructor loads level 3's two tasks and threshold
        // 13, and sets secondDone from the saved slot.
        assertArrayEquals(new TaskType[] {TaskType.A_killDart, TaskType.A_notouchuntil900},
                tasks.getTasks());
        assertEquals(13, TaskManager.levelThreshold);
        assertFalse(TaskManager.firstDone);
        assertTrue(TaskManager.secondDone);

        // Nothing done this session: the level stays, the saved slot is kept.
        TaskManager.secondDone = false;
        // With neither flag set, advanceLevel keeps both the level and the saved slot, and
        // finished stays false.
        TaskManager.advanceLevel(activity);
        assertEquals(3, GamePrefs.getLevel(activity));
        assertTrue(GamePrefs.isCompleteTask1(activity));
        assertFalse(TaskManager.finished);

        // One slot done now and the other saved earlier: both count, the level goes up and both
        // saved flags are cleared; the static level waits for initLevel.
        TaskManager.firstDone = true;
        TaskManager.advanceLevel(activity);
        assertEquals(4, GamePrefs.getLevel(activity));
        assertFalse(GamePrefs.isCompleteTask0(activity));
        assertFalse(GamePrefs.isCompleteTask1(activity));
        assertTrue(TaskManager.finished);
        assertEquals(3, TaskManager.level);
        // initLevel moves the static level to the saved 4 and clears finished. The first task then
        // comes from taskOrder[8].
        tasks.initLevel(false, false);
        assertEquals(4, TaskManager.level);
        assertFalse(TaskManager.finished);
        assertEquals(TaskType.taskOrder[8], tasks.getTasks()[0]);

        // Only one slot done: it is saved, the level is kept.
        TaskManager.firstDone = true;
        TaskManager.advanceLevel(activity);
        assertEquals(4, GamePrefs.getLevel(activity));
        assertTrue(GamePrefs.isCompleteTask0(activity));
        assertFalse(GamePrefs.isCompleteTask1(activity));
        assertFalse(TaskManager.finished);

        // Level 10 is maxed: no lookup past taskOrder, the tasks are kept, and advanceLevel
        // writes nothing.
        GamePrefs.setLevel(activity, 10);
        GamePrefs.setCompleteTask0(activity, false);
        // With the level at 10, initLevel(true, true) sets maxed and keeps the level-4 tasks in
        // place.
        tasks.initLevel(true, true);
        assertTrue(TaskManager.maxed);
        assertEquals(TaskType.taskOrder[8], tasks.getTasks()[0]);
        TaskManager.firstDone = true;
        TaskManager.secondDone = true;
        // Even with both flags set, a maxed manager neither raises the level nor stores slot 0.
        TaskManager.advanceLevel(activity);
        assertEquals(10, GamePrefs.getLevel(activity));
        assertFalse(GamePrefs.isCompleteTask0(activity));
        assertFalse(TaskManager.finished);
    }

    @Test
    public void bestScoreIsWrittenOnlyWhenHigher() {
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        // The stored best of 500 is compared with the score, which is scroll distance over ten at
        // level 0. A scroll of 4000 gives 400, which is not written; 6000 gives 600, which is.
        GamePrefs.setScore(context, 500);

        game.setScrollDistance(4000);
        driver.activity.saveBestScore();
        assertEquals(500, GamePrefs.getScore(context));

        game.setScrollDistance(6000);
        driver.activity.saveBestScore();
        assertEquals(600, GamePrefs.getScore(context));
    }

    @Test
    public void pausableTimerCountsOnlyUnpausedTimeAndScalesIt() throws Exception {
        final int[] updates = new int[1];
        // This anonymous subclass counts onUpdate calls. onDraw and getState have bodies only so
        // it can be built, and this test passes null as the second constructor argument.
        PausableTimer timer = new PausableTimer(context, null) {
            @Override
            protected void onUpdate() {
                updates[0]++;
            }

            @Override
            public void onDraw(GL10 gl) {
            }

            @Override
            public GameState getState() {
                return GameState.game;
            }
        };
        // The clock starts at the first update.
        Thread.sleep(50);
        timer.update();
        assertEquals(1, updates[0]);
        // The first update starts the clock, so the 50 ms slept before it are not counted.
        assertTrue(timer.getElapsedTime() < 40);

        // An update sets the delta time to the time it added.
        Thread.sleep(30);
        timer.update();
        long elapsed = timer.getElapsedTime();
        // After a 30 ms sleep the elapsed time is at least 30. Before any setSpeed call, real time
        // equals elapsed time and the delta equals the step just added.
        assertTrue(elapsed >= 30);
        assertEquals(timer.getElapsedStep(), (long) timer.getDeltaTime());
        assertEquals(elapsed, timer.getRealTime());

        // Paused: no time added and onUpdate not called.
        timer.pause();
        Thread.sleep(300);
        timer.update();
        assertTrue(timer.isPaused());
        // The paused update leaves both the count and the elapsed time where they were.
        assertEquals(2, updates[0]);
        assertEquals(elapsed, timer.getElapsedTime());

        // Resumed: the paused span is not counted.
        timer.resume();
        Thread.sleep(20);
        timer.update();
        assertEquals(3, updates[0]);
        long step = timer.getElapsedStep();
        // The step is at least the 20 ms slept but under 200, well below the 300 ms pause, so the
        // paused span was skipped.
        assertTrue(step >= 20 && step < 200);
        assertEquals(elapsed + step, timer.getElapsedTime());

        // setSpeed(0.5) halves the time the last update added; real time and delta stay.
        timer.setSpeed(0.5f);
        // The check allows 1 ms either way: for example, elapsed 31 and step 22 give 31 + 11 = 42.
        assertEquals(elapsed + step / 2.0, timer.getElapsedTime(), 1);
        assertEquals(elapsed + step, timer.getRealTime());
        assertEquals(step, (long) timer.getDeltaTime());
    }

    @Test
    public void textureGroupsGetNamesForTheirRangesFromTheirAssets() throws Exception {
        SpriteSheetList atlas = new SpriteSheetList();
        StandInGL10 gl = new StandInGL10();
        // Names are handed out from 1 in load order, so region i gets name i + 1 once its group
        // is loaded, and 0 until then.
        GameState[] groups = {GameState.cover, GameState.game, GameState.help, GameState.loading};
        // ends[g] is the last region loaded once groups 0 to g are loaded. Cover covers 0 to 18,
        // game runs to 381, help is 382 and loading is 383. Each load keeps the earlier names, so
        // every check also covers the earlier groups.
        int[] ends = {18, 381, 382, 383};
        for (int g = 0; g < groups.length; g++) {
            atlas.loadTextures(context.getResources(), gl.gl, groups[g]);
            for (int i = 0; i < 384; i++) {
                assertEquals(groups[g] + " region " + i, i <= ends[g] ? i + 1 : 0,
                        atlas.getRegion(i).textureId);
            }
        }
        // By file name, region 16 is the cover image and region 383 the loading image.
        assertEquals("cover.jpg", atlas.getRegion(16).fileName);
        assertEquals("loading.jpg", atlas.getRegion(383).fileName);
    }

    @Test
    public void toDigitsRightAlignsTheDigits() {
        // A new array starts at zero, so only the slots toDigits writes hold digits. Zero fills
        // one slot and returns 9, and 987 fills an array of 3 exactly and returns 0.
        int[] digits = new int[10];
        assertEquals(7, NumberUtil.toDigits(305, digits));
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 3, 0, 5}, digits);
        digits = new int[10];
        assertEquals(9, NumberUtil.toDigits(0, digits));
        assertEquals(0, digits[9]);
        digits = new int[3];
        assertEquals(0, NumberUtil.toDigits(987, digits));
        assertArrayEquals(new int[] {9, 8, 7}, digits);
    }

    @Test
    public void touchHandlerPressesMovesAndReleasesOnlyOnThePressedButton() throws Exception {
        SpriteSheetList atlas = new SpriteSheetList();
        StandInGL10 gl = new StandInGL10();
        // The cover group is loaded first, so regions 3, 4, 7 and 8 have texture names to compare.
        atlas.loadTextures(context.getResources(), gl.gl, GameState.cover);
        TouchHandler touches = new TouchHandler(atlas, new ResourceLoader());
        // Regions 7/8 are play normal/pressed (186x57): design (100, 100) is window x 100..286,
        // y 643..700. Regions 3/4 (help) sit just above it.
        TouchButton play = touches.createButton(100, 100, 7, 8, R.id.game_start, 480, 800);
        TouchButton help = touches.createButton(100, 200, 3, 4, R.id.game_help, 480, 800);
        int normal = atlas.getRegion(7).textureId;
        int pressed = atlas.getRegion(8).textureId;

        // A miss: nothing is active, so move and release report none.
        assertEquals(TouchHandler.RESULT_NONE, touches.handleTouch(play, event(MotionEvent.ACTION_DOWN, 10, 10)));
        // A move or release with no button pressed reports RESULT_NONE, not a miss, and the look
        // stays normal.
        assertEquals(TouchHandler.RESULT_NONE, touches.checkTouch(play, event(MotionEvent.ACTION_MOVE, 150, 670)));
        assertEquals(TouchHandler.RESULT_NONE, touches.releaseTouch(play, event(MotionEvent.ACTION_UP, 150, 670)));
        assertEquals(normal, drawn(touches, play, gl));

        // Press, slide off and back on, release on it: the id, and the look follows the finger.
        assertEquals(R.id.game_start, touches.handleTouch(play, event(MotionEvent.ACTION_DOWN, 150, 670)));
        assertEquals(pressed, drawn(touches, play, gl));
        // (150, 600) is outside play's box, so the move is a miss and the look returns to normal.
        // (200, 690) is back inside the box.
        assertEquals(TouchHandler.RESULT_MISS, touches.checkTouch(play, event(MotionEvent.ACTION_MOVE, 150, 600)));
        assertEquals(normal, drawn(touches, play, gl));
        assertEquals(R.id.game_start, touches.checkTouch(play, event(MotionEvent.ACTION_MOVE, 200, 690)));
        assertEquals(pressed, drawn(touches, play, gl));
        assertEquals(R.id.game_start, touches.releaseTouch(play, event(MotionEvent.ACTION_UP, 200, 690)));
        assertEquals(normal, drawn(touches, play, gl));
        // A second release after a click finds no pressed button and reports none.
        assertEquals(TouchHandler.RESULT_NONE, touches.releaseTouch(play, event(MotionEvent.ACTION_UP, 200, 690)));

        // Pressed, then released off it: a miss, no click.
        touches.handleTouch(play, event(MotionEvent.ACTION_DOWN, 150, 670));
        assertEquals(TouchHandler.RESULT_MISS, touches.releaseTouch(play, event(MotionEvent.ACTION_UP, 300, 670)));
        assertEquals(normal, drawn(touches, play, gl));

        // In an array, null slots are skipped; a release on another button than the pressed one
        // is a miss, on the pressed one it is its id.
        TouchButton[] buttons = {null, help, play};
        // (400, 400) hits neither button, so no button is pressed.
        assertEquals(TouchHandler.RESULT_NONE, touches.handleTouches(buttons, event(MotionEvent.ACTION_DOWN, 400, 400)));
        // handleTouches passes over the null first slot and returns play's id.
        assertEquals(R.id.game_start, touches.handleTouches(buttons, event(MotionEvent.ACTION_DOWN, 150, 670)));
        // Sliding onto help while play is pressed is a miss; the press does not move over to help.
        assertEquals(TouchHandler.RESULT_MISS, touches.checkTouches(buttons, event(MotionEvent.ACTION_MOVE, 150, 570)));
        assertEquals(TouchHandler.RESULT_MISS, touches.releaseTouches(buttons, event(MotionEvent.ACTION_UP, 150, 570)));
        // A fresh press on help, released on help, returns help's id.
        assertEquals(R.id.game_help, touches.handleTouches(buttons, event(MotionEvent.ACTION_DOWN, 150, 570)));
        assertEquals(R.id.game_help, touches.releaseTouches(buttons, event(MotionEvent.ACTION_UP, 150, 570)));
    }

    private static MotionEvent event(int action, float x, float y) {
        // A single-pointer event at the current uptime, with no meta state.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** The texture name the button draws with. */
    private static int drawn(TouchHandler touches, TouchButton button, StandInGL10 gl) {
        // The clear starts a new frame for StandInGL10, so get(0) is the texture drawButton bound.
        gl.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        touches.drawButton(gl.gl, button);
        return gl.getBoundTextures().get(0);
    }

    @Test
    public void scoreFreezesWhileFallingAndTheRecordFiresOnce() {
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);

        // Score is scroll / 10 at level 0 plus bonus; 1000 or less is no record.
        game.setScrollDistance(9000);
        game.addBonus(100);
        // 9000 / 10 + 100 = 1000, exactly the threshold, so there is no record yet.
        assertEquals(1000, game.getScore());
        assertFalse(game.isGameOver());

        // Falling freezes the climb score; bonus still counts.
        game.fallDown();
        assertEquals(ActorState.Falldown, game.getClimber().getState());
        game.setScrollDistance(20000);
        // A scroll of 20000 would give 2100, but the frozen score stays at 1000.
        assertEquals(1000, game.getScore());
        assertFalse(game.isGameOver());

        // A new run with a stored best of 1500: passing 1000 is not enough, passing the best is.
        GamePrefs.setScore(context, 1500);
        driver.activity.startNewGame();
        game = driver.activity.game;
        game.setScrollDistance(15000);
        assertEquals(1500, game.getScore());
        assertFalse(game.isGameOver());
        // 15000 gives 1500, equal to the best, so no record; 15010 gives 1501 and sets gameOver.
        game.setScrollDistance(15010);
        assertEquals(1501, game.getScore());
        assertTrue(game.isGameOver());

        // The ground marker clears gameOver once scrolled past; the record does not fire again.
        game.setScrollDistance(17000);
        // One frame lets the scene act on the scroll of 17000 before gameOver is checked.
        driver.frames(1);
        assertFalse(game.isGameOver());
        game.setScrollDistance(18000);
        assertEquals(1800, game.getScore());
        assertFalse(game.isGameOver());
    }

    @Test
    public void spawnerLaunchesTheBossesInTurn() throws Exception {
        // A high best keeps the record (which stops spawning) out of the way.
        GamePrefs.setScore(context, 1000000);
        // Level 8's tasks are on the head: kill it, and kill it with the laser firing.
        GamePrefs.setLevel(context, 8);
        // The preferences are written before the driver launches, so the new scene starts with
        // level 8 and the high best.
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        ObstacleSpawner spawner = game.getObstacleSpawner();

        // Phase 0: the arm is scheduled at 8000 and starts there; the others wait.
        assertEquals(0, spawner.getPhase());
        // In phase 0 the vehicle is active but not busy until the scroll reaches 8000. update
        // sleeps 16 ms each time, so every call moves the scene's clock on.
        assertTrue(game.getVehicle().isActive());
        assertFalse(spawner.isBusy());
        game.setScrollDistance(8000);
        update(game);
        assertTrue(game.getVehicle().isStarted());
        assertTrue(spawner.isBusy());
        assertFalse(game.getShooter().isSpawned());
        assertFalse(game.getPlayerGroup().isActive());

        // Phase 1: the body is scheduled ahead of the scroll; leaving undefeated keeps the phase.
        spawner.advancePhase();
        update(game);
        assertTrue(game.getShooter().isSpawned());
        assertFalse(game.getShooter().isStarted());
        // Deactivating the shooter before it starts leaves the phase at 1, and the next update
        // spawns it again.
        game.getShooter().deactivate();
        assertEquals(1, spawner.getPhase());
        update(game);
        assertTrue(game.getShooter().isSpawned());
        assertFalse(game.getPlayerGroup().isActive());

        // Phase 2: the head; killed, it fades and moves the spawner past the last phase.
        spawner.advancePhase();
        update(game);
        assertTrue(game.getPlayerGroup().isActive());
        // By a scroll of 17000 the head has started. A hit of 1000 damage kills it and pays only
        // the first task, not the laser task.
        game.setScrollDistance(9000 + 8000);
        update(game);
        assertTrue(game.getPlayerGroup().isStarted());
        game.getPlayerGroup().applyDamage(1000);
        assertTrue(TaskManager.firstDone);
        assertFalse(TaskManager.secondDone);
        // Up to 200 updates give the fade time to end; the loop stops as soon as the phase moves
        // on.
        for (int i = 0; i < 200 && spawner.getPhase() == 2; i++) {
            update(game);
        }
        assertEquals(3, spawner.getPhase());
        assertFalse(game.getPlayerGroup().isStarted());
    }

    private static void update(GameScene game) throws InterruptedException {
        // The sleep gives the scene's clock a real 16 ms step, as a drawn frame would.
        Thread.sleep(16);
        game.update();
    }

    @Test
    public void threeDartStarsCaughtMidJumpMakeTheWaterman() {
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        ComboTracker tracker = game.getComboTracker();
        SpritePool pool = game.getSpritePool();

        // Level 0's first task waits for the ice avatar: the first Waterman pays it.
        driver.tap(240, 400);
        assertEquals(ActorState.Jump, game.getClimber().getState());
        for (int i = 0; i < 3; i++) {
            assertFalse(TaskManager.firstDone);
            // Three dart stars go straight to the combo tracker while the climber is mid-jump.
            // firstDone stays false until the third arrives.
            tracker.onObject(pool.obtainDartStar(1000, true, 240, 300, game.getScrollDistance()));
        }
        assertEquals(ActorState.TransWaterman, game.getClimber().getState());
        assertTrue(TaskManager.firstDone);
        // Five frames later the Waterman image and the task board are among the drawn files.
        driver.frames(5);
        assertTrue(driver.drawn().containsAll(Arrays.asList("bluemanfly.png", "game_taskboard.png")));
    }

    @Test
    public void streaksPayTheirTaskSlot() {
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        ComboTracker tracker = game.getComboTracker();
        SpritePool pool = game.getSpritePool();
        Random random = new Random();

        // Three bird hits pay slot 1; a pass without impact and another kind do not count.
        tracker.beginBirdStreak(1, 3);
        // beginBirdStreak(1, 3) asks slot 1 for three hits. The false removal is a pass and the
        // dart is another kind, so after four removals the count is still 2.
        game.removeObject(pool.obtainBirdStar2(1000, random, 240), true);
        game.removeObject(pool.obtainBirdStar2(1000, random, 240), true);
        game.removeObject(pool.obtainBirdStar2(1000, random, 240), false);
        game.removeObject(pool.obtainDartStar(1000, true, 240, 200, 0), true);
        assertFalse(TaskManager.secondDone);
        game.removeObject(pool.obtainBirdStar2(1000, random, 240), true);
        assertTrue(TaskManager.secondDone);
        assertFalse(TaskManager.firstDone);
        // Paying a slot starts the banner.
        assertTrue(game.getBanner().isBusy());

        // A streak begun again starts from zero; slot 0 is paid when it completes.
        tracker.beginDartStreak(0, 2);
        game.removeObject(pool.obtainDartStar(1000, true, 240, 200, 0), true);
        // Beginning again after one dart resets the count, so two more darts are needed before
        // slot 0 is paid.
        tracker.beginDartStreak(0, 2);
        game.removeObject(pool.obtainDartStar(1000, true, 240, 200, 0), true);
        assertFalse(TaskManager.firstDone);
        game.removeObject(pool.obtainDartStar(1000, true, 240, 200, 0), true);
        assertTrue(TaskManager.firstDone);

        // Both slots paid: the level goes up when the run ends.
        TaskManager.advanceLevel(driver.activity);
        assertEquals(1, GamePrefs.getLevel(context));
    }

    @Test
    public void theRecordBurstsWhatIsOnScreenAndKeepsWhatIsBelowIt() {
        // A best of 1500 is stored before launch. At a scroll of 15000 the score equals it, and
        // crossing to 15010 below fires the record.
        GamePrefs.setScore(context, 1500);
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        SpritePool pool = game.getSpritePool();
        Random random = new Random();
        game.setScrollDistance(15000);

        // More frozen enemies on screen than the 25 score popups: the rest burst without one.
        List<Element> onScreen = new ArrayList<Element>();
        for (int i = 0; i < 30; i++) {
            // All thirty enemies sit at 15400, in view of a scroll of 15000, and the second
            // argument alternates to cover both its values.
            onScreen.add(pool.obtainBadguyStar(15400, i % 2 == 0));
            game.addObject(onScreen.get(i));
        }
        // Every kind of object, scrolled below the view: off screen, so the record leaves them.
        List<Element> below = Arrays.<Element>asList(pool.obtainBirdStar(13000, 240),
                pool.obtainBirdStar2(13000, random, 240), pool.obtainBadguyStar2(13000, true),
                pool.obtainMammalStar(13000, random, 240), pool.obtainBalconyStar(13000, random),
                pool.obtainBadguyStar(13000, true), pool.obtainScrollingStar(240, -2000, 0, 0, 0));
        for (Element element : below) {
            game.addObject(element);
        }
        // A dart is removed whatever its place; off screen, it is not on screen.
        assertEquals(-1, pool.obtainDartStar(13000, true, 240, 300, 15000).getKind());

        // Crossing the best fires the record: every on-screen enemy is removed, and every object
        // below the view stays in the list.
        game.setScrollDistance(15010);
        assertEquals(1501, game.getScore());
        assertTrue(game.isGameOver());
        for (Element element : onScreen) {
            assertFalse(game.getObjectList().contains(element));
        }
        assertTrue(game.getObjectList().containsAll(below));
    }

    @Test
    public void aFrozenEnemysHitBoxCoversItsBody() {
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        BadguyStar enemy = game.getSpritePool().obtainBadguyStar(5000, true);
        RectF box = new RectF();
        // layout fills the box with y pointing up, so top is greater than bottom.
        enemy.layout(box);
        // It is drawn centred on its base height, so its box reaches well above and below it.
        float height = driver.atlas().getRegion(ClimberImageIds.badguyStarFrames[0]).height;
        // Both edges reach more than a quarter of the image height past the base height of 5000.
        assertTrue(box.top > 5000 + height / 4);
        assertTrue(box.bottom < 5000 - height / 4);
    }

    @Test
    public void theSpawnerRemovesEverythingScrolledPastInOneCall() {
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        Random random = new Random();
        List<Element> passed = new ArrayList<Element>();
        for (int i = 0; i < 30; i++) {
            // Thirty shell stars at 1000 are all passed at a scroll of 5000. One frame must remove
            // every one of them, not one per frame.
            passed.add(game.getSpritePool().obtainShellStar(1000, random));
            game.addObject(passed.get(i));
        }
        game.setScrollDistance(5000);
        driver.frames(1);
        for (Element element : passed) {
            assertFalse(game.getObjectList().contains(element));
        }
    }

    @Test
    public void explosionSparksStayInTheAreaThatFollowsTheBoss() {
        GameDriver driver = new GameDriver();
        GameScene game = startRun(driver);
        final float[] drift = {0};
        SparkleEffect sparks = new SparkleEffect((SpriteSheetList) driver.atlas(), game);
        // Ten sparks are configured with shooter debris images, and the Extent reports how far the
        // boss has drifted. The test checks each x against 100 to 300, with the right edge shifted
        // by the drift.
        sparks.configure(ClimberImageIds.shooterDebrisIds, 10, 100, 300, 100, 300, new Extent() {
            public float getDriftX() {
                return drift[0];
            }

            public float getDriftY() {
                return 0;
            }
        });
        // Each spark is translated to its place right after a push.
        final List<Float> xs = new ArrayList<Float>();
        final boolean[] pushed = {false};
        // This proxy GL10 records the x of every translate that follows directly after a push,
        // taking each as one spark's position; every other call does nothing and returns null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (pushed[0] && method.getName().equals("glTranslatef")) {
                        xs.add((Float) args[0]);
                    }
                    pushed[0] = method.getName().equals("glPushMatrix");
                    return null;
                });
        // The boss drifts 5 a frame; sparks respawn within its moved area, never beyond it.
        for (int i = 0; i < 90; i++) {
            // A driver frame runs between checks, so the sparks advance under a running game.
            driver.frames(1);
            xs.clear();
            sparks.draw(gl);
            for (float x : xs) {
                // At a drift of 20, every x must lie within 100 to 320: the left edge stays at 100
                // while the right edge moves with the drift.
                assertTrue(x + " at drift " + drift[0], x >= 100 && x <= 300 + drift[0]);
            }
            drift[0] += 5;
        }
    }
}
