/*
 * Runs one round of play on a PausableTimer. onUpdate advances speed, spawning, every live widget
 * and collision handling, and onDraw then paints the same groups back to front with the HUD or
 * result overlay on top. Elements enter through addObject, which files each into allObjects,
 * collisionTargets and one draw layer by type. removeObject undoes that and hands the element to
 * SpritePool for reuse. The score is the scroll distance scaled by the level plus the bonus from
 * collected objects, and passing the stored best above 1000 switches the scene into its game-over
 * run. onUpdate, jump and fallDown are synchronized on the scene, so input calls do not interleave
 * with an update.
 */
package com.melverio.game.cityjumper.scene;

import android.app.Activity;
import android.os.Handler;

import com.melverio.game.cityjumper.GamePrefs;
import com.melverio.game.cityjumper.MainActivity;
import com.melverio.game.cityjumper.MenuPanel;
import com.melverio.game.cityjumper.R;
import com.melverio.game.cityjumper.ResultMenu;
import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.ActionController;
import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.actor.BannerSlide;
import com.melverio.game.cityjumper.actor.Climber;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.GroundSprite;
import com.melverio.game.cityjumper.actor.ParticleSystem;
import com.melverio.game.cityjumper.actor.ScoreCounter;
import com.melverio.game.cityjumper.actor.ScorePopup2;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.scene.combo.ComboTracker;
import com.melverio.game.cityjumper.scene.generator.ObstacleGenerator;
import com.melverio.game.cityjumper.sprites.BadguyStar;
import com.melverio.game.cityjumper.sprites.BadguyStar2;
import com.melverio.game.cityjumper.sprites.Background;
import com.melverio.game.cityjumper.sprites.BalconyStar;
import com.melverio.game.cityjumper.sprites.BirdStar;
import com.melverio.game.cityjumper.sprites.BirdStar2;
import com.melverio.game.cityjumper.sprites.DartStar;
import com.melverio.game.cityjumper.sprites.FloorSprite;
import com.melverio.game.cityjumper.sprites.MammalStar;
import com.melverio.game.cityjumper.sprites.PlayerGroup;
import com.melverio.game.cityjumper.sprites.ScrollingBackground;
import com.melverio.game.cityjumper.sprites.ScrollingObstacles;
import com.melverio.game.cityjumper.sprites.ScrollingStar;
import com.melverio.game.cityjumper.sprites.Shooter;
import com.melverio.game.cityjumper.sprites.ShellStar;
import com.melverio.game.cityjumper.sprites.SparkleEffect;
import com.melverio.game.cityjumper.sprites.TimedSpark;
import com.melverio.game.cityjumper.sprites.TimedSprite;
import com.melverio.game.cityjumper.sprites.Vehicle;
import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.PausableTimer;
import com.melverio.game.opengl.ResourceLoader;
import com.melverio.game.opengl.ui.TouchButton;
import com.melverio.game.opengl.ui.TouchHandler;
import com.melverio.game.opengl.ui.Widget;
import com.melverio.game.sound.SoundData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class GameScene extends PausableTimer {

    private Random random;
    private CollisionDetector collisionChecker;
    /**
     * Both sets hold exact classes and are queried with getClass(), so a subclass of a listed type
     * does not match. BirdStar2 and DartStar appear in both sets.
     */
    public static final Set passThroughTypes = new HashSet();
    public static final Set collidableTypes = new HashSet();
    private TouchHandler touchHandler;
    /**
     * True while the pause panel is open; onDraw then shows the panel and pause buttons in place
     * of the stop button.
     */
    private boolean overlayShown;
    private int touchScore;
    private boolean speedChanged;
    /**
     * Seconds elapsed in the last tick while the post-game ramp runs, derived as getDeltaTime() *
     * 0.001.
     */
    private float deltaSeconds;
    private float touchX;
    private float touchY;
    private float scrollDistance;
    private ResourceLoader resourceLoader;
    private StarType takenStar;
    private ObstacleGenerator obstacleGenerator;
    private Background background;
    private ScrollingBackground scrollingBackground;
    private ScrollingObstacles scrollingObstacles;
    private Climber climber;
    private ActionController actionController;
    private ComboTracker comboTracker;
    private FloorSprite floor;
    private ScoreCounter scoreCounter;
    private ParticleSystem particles;
    private GroundSprite ground;
    private long bestScore;
    /**
     * Each draw list is iterated in both onUpdate and onDraw. An element in one of them must also
     * be in allObjects and collisionTargets, which addObject and removeObject keep in step.
     */
    private ArrayList backLayer;
    private ArrayList obstacleLayer;
    private ArrayList otherObjects;
    private SpritePool spritePool;
    private ArrayList badguys;
    private ArrayList birds;
    private ArrayList allObjects;
    private ArrayList collisionTargets;
    private ObstacleSpawner obstacleSpawner;
    private BannerSlide banner;
    private TaskManager taskManager;
    private boolean waiting;
    private StarType pendingStar;
    private boolean gameOver;
    private ResultMenu resultMenu;
    private ScorePopup2 scorePopup;
    private boolean scoreEnabled;
    private MenuPanel menuPanel;
    private long bonusScore;
    /**
     * Distance-based part of the score, frozen while the climber is in Falldown; bonusScore holds
     * the collected part.
     */
    private long timeScore;
    private boolean resultShown;
    private Vehicle vehicle;
    private PlayerGroup playerGroup;
    private Shooter shooter;
    private TouchButton stopButton;
    /**
     * Level multiplier for the distance score: level / 10 + 1, so level 5 gives 1.5.
     */
    private float timeScale;
    /**
     * Makes the crossing of the best score end the game only once.
     */
    private boolean endTriggered;
    private SparkleEffect sparkles;
    private boolean speeding;
    private boolean speedDone;
    private float baseSpeed;
    /**
     * speedFactor starts at 0.2 and grows by speedRate per second during the ramp, until it is
     * clamped at 1.0.
     */
    private float speedFactor;
    private float speedRate;
    private SpriteSheetList spriteSheets;
    private TouchButton[] gameOverButtons;
    private TouchButton[] pauseButtons;

    private final MainActivity activity;

    static {
        collidableTypes.add(ScrollingStar.class);
        collidableTypes.add(BirdStar2.class);
        collidableTypes.add(DartStar.class);
        collidableTypes.add(BadguyStar2.class);
        collidableTypes.add(ShellStar.class);
        collidableTypes.add(BalconyStar.class);
        collidableTypes.add(BadguyStar.class);
        passThroughTypes.add(BirdStar2.class);
        passThroughTypes.add(DartStar.class);
        passThroughTypes.add(MammalStar.class);
    }

    private void setTouchPosition(float x, float y, int score) {
        touchX = x;
        touchY = y;
        touchScore = score;
    }

    // Ramps the speed up after the game is over, or boosts it while an action is active.
    private void updateSpeed() {
        // The ramp starts only after endGame has set gameOver and the particle system is running.
        // speedDone keeps it from restarting after it has finished.
        if (gameOver && particles.isActive() && !speeding && !speedDone) {
            speeding = true;
            deltaSeconds = getDeltaTime() * 0.001f;
        }

        if (speeding) {
            deltaSeconds = getDeltaTime() * 0.001f;
            // At rate 0.5 the factor climbs from 0.2 to 1.0 in 1.6 seconds of accumulated delta.
            // For example, one 16-unit tick adds 0.5 * 0.016 = 0.008.
            speedFactor += speedRate * deltaSeconds;

            if (speedFactor > 1.0f) {
                speedFactor = 1.0f;
                speeding = false;
                speedDone = true;
            }

            setSpeed(speedFactor);
            speedChanged = true;

        } else if (actionController.isActive()) {
            setSpeed(1.5F);
            speedChanged = true;
        }
    }

    public long getScore() {

        // Example: scroll 2000 at timeScale 1.5 gives 2000 / 10 * 1.5 = 300; the cast to int drops
        // any fraction.
        if (climber.getState() != ActorState.Falldown)
            timeScore = (int) (this.getScrollDistance() / 10.0f * timeScale);

        // With a stored best of 800 and a total of 1200, the first call past 1000 ends the game.
        // endGame clears scoreEnabled, so later calls only return the total.
        if (!endTriggered && !isGameOver() && scoreEnabled
                && timeScore + bonusScore > 1000 &&
                timeScore + bonusScore > bestScore) {
            endGame();
            endTriggered = true;
        }

        return timeScore + bonusScore;
    }

    public void endGame() {
        // The ground is placed 100 plus GameConfig.bonusBase past the current scroll distance and
        // is drawn only from now on, because onDraw checks gameOver.
        ground.setScrollOffset((int) this.getScrollDistance() + 100 + GameConfig.bonusBase);
        setGameOver(true);
        // Flags game over before clearing objects, then starts the particles that updateSpeed
        // waits for.
        removeFallenObjects();
        particles.start();
        scoreEnabled = false;
    }

    public void removeFallenObjects() {
        // Walks backwards because removeObject deletes from allObjects, which keeps the remaining
        // lower indices valid.
        for (int i = allObjects.size() - 1; i >= 0; i--) {
            if (((Element) allObjects.get(i)).getKind() == 0) {
                // Kind 0 objects turn into particles at their x and their screen y (world y minus
                // scroll), carrying their score value, before they are removed. Kind 1 objects and
                // DartStar are removed without particles.
                particles.emit(((Element) allObjects.get(i)).getStarType(),
                        ((Element) allObjects.get(i)).getX(),
                        (long) (((Element) allObjects.get(i)).getY() - this.getScrollDistance()),
                        ((Element) allObjects.get(i)).getScoreValue());
                // isImpact is false for every removal made here.
                removeObject(((Element) allObjects.get(i)), false);
            } else if (((Element) allObjects.get(i)).getKind() == 1) {
                removeObject(((Element) allObjects.get(i)), false);
            } else if (allObjects.get(i) instanceof DartStar) {
                removeObject(((Element) allObjects.get(i)), false);
            }
        }
    }

    public boolean isGameOver() {
        return gameOver;
    }

    public Random getRandom() {
        return random;
    }

    public synchronized boolean jump() {
        // With no climber yet the jump is refused and false is returned.
        return climber != null ? climber.jump() : false;
    }

    public synchronized void fallDown() {
        climber.beginFalldown();
    }

    public Climber getClimber() {
        return climber;
    }

    public void resetAction() {
        actionController.clearRun();
    }

    public int getHitCount() {
        return actionController.getHitCount();
    }

    public boolean isWaiting() {
        return waiting;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }


    public int getTouchScore() {
        return touchScore;
    }

    public void resetParticleTimer() {
        particles.resetTimer();
    }

    public boolean isActionActive() {
        return actionController.isActive();
    }

    public StarType takePendingStar() {
        // Hands the pending star over once: a second call without a new setPendingStar returns
        // null.
        takenStar = pendingStar;
        pendingStar = null;

        return takenStar;
    }

    public StarType getCurrentItem() {
        return actionController.getCurrentItem();
    }

    public ParticleSystem getParticles() {
        return particles;
    }

    public void tickAction() {
        actionController.tickCurrent();
    }

    public void markStonemanHit() {
        actionController.triggerSpecial();
    }

    @Override
    public synchronized void onUpdate() {
        // With the result shown, speed, spawning and the climber stand still, but the widgets below
        // are still reset.
        if (!resultShown) {
            updateSpeed();
            // Spawning runs before the widgets update, so objects added in this tick are updated
            // in the same frame.
            obstacleSpawner.spawnObstacles(spritePool, obstacleGenerator);
            climber.reset();
        }
        for (int i = 0; i < backLayer.size(); i++)
            ((Widget) backLayer.get(i)).reset();

        if (vehicle.isActive())
            vehicle.reset();

        if (shooter.isSpawned())
            shooter.reset();

        if (playerGroup.isActive())
            playerGroup.update();

        for (int i = 0; i < obstacleLayer.size(); i++)
            ((Widget) obstacleLayer.get(i)).reset();

        for (int i = 0; i < badguys.size(); i++)
            ((Widget) badguys.get(i)).reset();

        // While the player group is hidden, birds neither update here nor draw in onDraw.
        if (!playerGroup.isHidden())
            for (int i = 0; i < birds.size(); i++)
                ((Widget) birds.get(i)).reset();

        for (int i = 0; i < otherObjects.size(); i++)
            ((Widget) otherObjects.get(i)).reset();

        // Collision runs last, after every object has moved. The element found may be null, and it
        // is passed to the ComboTracker either way.
        if (!resultShown && climber.getState() != ActorState.Falldown) {
            scoreCounter.reset();
            Element element = collisionChecker.findCollision(climber, collisionTargets, this);
            comboTracker.onObject(element);
        }
    }


    public void addScroll(float deltaY) {
        scrollDistance += deltaY;
    }

    public void addScore(int scoreValue) {
        // waiting stays true until setWaiting(false) is called from elsewhere.
        waiting = true;
        // The popup goes to the centre of the last object the checker laid out, converted to
        // screen y by subtracting the scroll. The score value is also stored as the touch score.
        setTouchPosition(collisionChecker.getCenterX(), collisionChecker.getCenterY() - getScrollDistance(), scoreValue);
        bonusScore += scoreValue;
    }

    public void playSound(SoundData sound) {
        MainActivity.playSound(sound);
    }

    public void setPendingStar(StarType starType) {
        pendingStar = starType;
    }

    // Objects not drawn in the back layer are sorted into their draw layer by type.
    public void addObject(Element element) {
        // Every element also becomes a collision target, including TimedSprite ones that
        // CollisionDetector skips.
        allObjects.add(element);
        collisionTargets.add(element);

        // This test comes before the set lookup, so a BalconyStar goes to backLayer even though
        // collidableTypes lists it.
        if (element instanceof TimedSprite ||
                element instanceof BalconyStar ||
                element instanceof TimedSpark) {
            backLayer.add(element);

        } else if (collidableTypes.contains(element.getClass())) {
            badguys.add(element);

        } else if (element instanceof BirdStar) {
            birds.add(element);

        } else {
            otherObjects.add(element);
        }
    }

    /**
     * The layer removed from must match the one addObject chose. TimedSprite and TimedSpark are
     * removed without releaseObject. A landed BirdStar frees the player group before it is
     * released.
     */
    public void removeObject(Element element, boolean isImpact) {
        // Both master lists are cleared first; ArrayList.remove of an absent element simply
        // returns false.
        allObjects.remove(element);
        collisionTargets.remove(element);

        // Decorative timed elements leave only the back layer, with no combo effect.
        if (element instanceof TimedSprite || element instanceof TimedSpark) {
            backLayer.remove(element);
        } else if (element instanceof BalconyStar) {
            releaseObject(element, isImpact);
            backLayer.remove(element);
        } else if (collidableTypes.contains(element.getClass())) {
            releaseObject(element, isImpact);
            badguys.remove(element);
        } else if (element instanceof MammalStar) {
            releaseObject(element, isImpact);
            otherObjects.remove(element);
        } else if (element instanceof BirdStar) {
            // A BirdStar that is not idle has engaged the player group, which drops its tank
            // before the bird is scored.
            if (!((BirdStar) element).isIdle())
                getPlayerGroup().removeTank();

            releaseObject(element, isImpact);
            birds.remove(element);

        }
        // Every removed element is offered to the pool, which keeps only the types it knows.
        spritePool.recycle(element);
    }

    @Override
    public void onDraw(GL10 glContext) {
        // update() comes before any drawing, so each frame shows the state after that tick.
        update();

        for (int i = 0; i < backLayer.size(); i++)
            ((Widget) backLayer.get(i)).draw(glContext);

        // Layers are painted back to front: background widgets, ground, the phase actors,
        // scrolling layers, badguys, birds, other objects, climber, floor, particles, then banner,
        // popup and HUD.
        if (gameOver)
            ground.draw(glContext);

        if (vehicle.isActive())
            vehicle.draw(glContext);

        if (shooter.isSpawned())
            shooter.draw(glContext);

        if (playerGroup.isActive())
            playerGroup.draw(glContext);

        for (int i = 0; i < obstacleLayer.size(); i++) {
            ((Widget) obstacleLayer.get(i)).draw(glContext);
        }

        for (int i = 0; i < badguys.size(); i++)
            ((Widget) badguys.get(i)).draw(glContext);

        if (!playerGroup.isHidden())
            for (int i = 0; i < birds.size(); i++)
                ((Widget) birds.get(i)).draw(glContext);

        for (int i = 0; i < otherObjects.size(); i++)
            ((Widget) otherObjects.get(i)).draw(glContext);

        if (!resultShown)
            climber.draw(glContext);

        floor.draw(glContext);
        particles.draw(glContext);

        if (banner.isBusy())
            banner.draw(glContext);

        if (scorePopup.isActive())
            scorePopup.draw(glContext);

        // The result view replaces the HUD and climber; otherwise the stop button or the pause
        // panel is shown, according to overlayShown.
        if (resultShown) {
            resultMenu.draw(glContext);
            touchHandler.drawButtons(glContext, gameOverButtons);
        } else {
            actionController.draw(glContext);
            scoreCounter.draw(glContext);

            if (!overlayShown) {
                touchHandler.drawButton(glContext, stopButton);
            } else {
                menuPanel.draw(glContext);
                touchHandler.drawButtons(glContext, pauseButtons);
            }

            // speedChanged is set in updateSpeed and cleared here after one drawn frame, so
            // isSpeedChanged reads true for the span of one update and its draw. While the result
            // is shown it is not cleared.
            if (speedChanged)
                speedChanged = false;
        }
    }

    public void setGameOver(boolean over) {
        gameOver = over;
    }

    @Override
    public GameState getState() {
        return GameState.game;
    }

    public GameScene(MainActivity mainActivity, Handler handler,
                     SpriteSheetList textureGroup, TaskManager taskManager) {
        super(mainActivity, handler);
        collisionChecker = new CollisionDetector();
        random = new Random();
        activity = mainActivity;
        endTriggered = false;
        spriteSheets = textureGroup;
        speedChanged = false;
        // GamePrefs level 0 gives a multiplier of 1.0, and each level adds 0.1.
        timeScale = GamePrefs.getLevel(mainActivity) / 10.0F + 1.0F;
        resourceLoader = mainActivity.getTextureLoader();
        this.taskManager = taskManager;
        // The task manager gets its level from the stored completion flags before any scene object
        // exists; applyTask runs later, once most of the scene is built.
        this.taskManager.initLevel(GamePrefs.isCompleteTask0(mainActivity), GamePrefs.isCompleteTask1(mainActivity));
        // The capacities are initial sizes only; the lists grow as objects are added.
        backLayer = new ArrayList(20);
        badguys = new ArrayList(20);
        otherObjects = new ArrayList(20);
        obstacleLayer = new ArrayList(20);
        allObjects = new ArrayList(40);
        birds = new ArrayList(10);
        collisionTargets = new ArrayList(20);

        stopButton = mainActivity.getGameStopButton();
        touchHandler = mainActivity.getButtonManager();
        gameOverButtons = mainActivity.getGameOverButtons();
        pauseButtons = mainActivity.getPauseButtons();
        sparkles = new SparkleEffect(textureGroup, this);
        vehicle = new Vehicle(textureGroup, this);
        shooter = new Shooter(textureGroup, this);
        playerGroup = new PlayerGroup(textureGroup, this);
        resultMenu = new ResultMenu(textureGroup, mainActivity, this);
        menuPanel = new MenuPanel(textureGroup, mainActivity);
        obstacleSpawner = new ObstacleSpawner(this);
        spritePool = new SpritePool(this, textureGroup);
        obstacleGenerator = new ObstacleGenerator(this);
        background = new Background(this, textureGroup);
        scrollingBackground = new ScrollingBackground(textureGroup, this);
        scrollingObstacles = new ScrollingObstacles(textureGroup, this);
        climber = new Climber(textureGroup, this);
        actionController = new ActionController(this, textureGroup);
        comboTracker = new ComboTracker(this, climber, actionController);
        floor = new FloorSprite(textureGroup, this);
        scoreCounter = new ScoreCounter(textureGroup, this);
        particles = new ParticleSystem(this, textureGroup);
        ground = new GroundSprite(textureGroup, this);
        // The best score is read once here and used by getScore as the game-over threshold for
        // this round.
        bestScore = GamePrefs.getScore(activity);
        // The background and both scrolling layers are permanent entries and are never passed to
        // addObject.
        backLayer.add(background);
        obstacleLayer.add(scrollingBackground);
        obstacleLayer.add(scrollingObstacles);
        banner = new BannerSlide(textureGroup, activity, this);
        waiting = false;
        pendingStar = null;
        gameOver = false;
        scoreEnabled = true;
        bonusScore = 0L;
        timeScore = 0L;
        resultShown = false;
        this.taskManager.applyTask(this);
        scorePopup = new ScorePopup2(textureGroup, this);
        speeding = false;
        speedDone = false;
        // Starting values for the post-game ramp used by updateSpeed.
        baseSpeed = 0.3F;
        speedFactor = 0.2F;
        speedRate = 0.5F;
    }

    public void reduceScroll(float deltaY) {
        scrollDistance -= deltaY;
    }

    public void addBonus(int bonus) {
        bonusScore += bonus;
    }

    public void releaseObject(Element element, boolean isImpact) {
        // Lets the ComboTracker score or react to the element before removeObject drops it from
        // its layer.
        comboTracker.applyObject(element, isImpact);
    }

    public void setWaiting(boolean w) {
        waiting = w;
    }

    public ScorePopup2 getScorePopup() {
        return scorePopup;
    }

    public void setScrollDistance(float distance) {
        this.scrollDistance = distance;
    }

    public BannerSlide getBanner() {
        return banner;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public SpritePool getSpritePool() {
        return spritePool;
    }

    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public boolean isSpeedChanged() {
        return speedChanged;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public Shooter getShooter() {
        return shooter;
    }

    public PlayerGroup getPlayerGroup() {
        return playerGroup;
    }

    public ScoreCounter getScoreCounter() {
        return scoreCounter;
    }

    public void showGameOver() {
        // The game-over step is posted as a message to the scene's Handler.
        handler.sendMessage(
                handler.obtainMessage(R.id.msg_game_over));
    }


    public void pauseGame() {
        // Opens the pause panel at the full screen size; onDraw switches to it on the next frame.
        overlayShown = true;
        menuPanel.onTouch(GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public void resumeGame() {
        overlayShown = false;
        activity.setState(GameState.game);
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isResultShown() {
        return resultShown;
    }

    /**
     * Showing the result stops updates. The result shows the stored best next to getScore(), which
     * can itself end the game.
     */
    public void showResult() {
        resultShown = true;
        resultMenu.showResult(GamePrefs.getScore(activity), getScore());
        resultMenu.onTouch(GameConfig.screenWidth, GameConfig.screenHeight);
    }

    public ResultMenu getResultMenu() {
        return resultMenu;
    }

    public ArrayList getBirds() {
        return birds;
    }

    public float getScrollDistance() {
        return scrollDistance;
    }

    public List getObjectList() {
        return allObjects;
    }

    public ObstacleSpawner getObstacleSpawner() {
        return obstacleSpawner;
    }

    public ComboTracker getComboTracker() {
        return comboTracker;
    }

    public ActionController getActionController() {
        return actionController;
    }

    public SparkleEffect getSparkles() {
        return sparkles;
    }
}
