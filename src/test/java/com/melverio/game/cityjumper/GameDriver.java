/*
 * Launches MainActivity under Robolectric and runs the game by hand. The constructor resets
 * statics, builds the activity and calls the GL view's renderer with StandInGL10's GL. frames then
 * alternates real sleeps, idling of the main looper and onDrawFrame calls, while tap, touch and
 * back feed input through the activity. Private activity and sound fields are read by reflection,
 * and drawn maps the texture names bound in the last frame back to atlas file names.
 */
package com.melverio.game.cityjumper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.StandInGL10;
import com.melverio.game.opengl.TextureLoader;
import com.melverio.game.opengl.ui.TouchButton;
import com.melverio.game.sound.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Plays the host's part that Robolectric leaves out: the GL thread. Launches the app, then drives
 * GL2DView's own renderer with the stand-in GL10, one onDrawFrame per 16 ms tick, letting the main
 * looper run between ticks. Shared by the start example (PlayScript) and the tests.
 */
public class GameDriver {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final StandInGL10 gl = new StandInGL10();

    public GameDriver() {
        clearStatics();
        // Robolectric knows no media: register every sound so MediaPlayer.create works.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // setup takes the activity through create, start and resume and makes it visible, so the
        // GL view has a size when onSurfaceChanged reads it below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        GL2DView view = glView();
        // The two surface callbacks run once here, in the order a GL thread calls them, before any
        // frame is drawn.
        view.getRenderer().onSurfaceCreated(gl.gl, null);
        view.getRenderer().onSurfaceChanged(gl.gl, view.getWidth(), view.getHeight());
    }

    /**
     * Robolectric runs every test in one process, where a real app gets a new one: drops the
     * cached preferences and sound singleton of an earlier app, and the task flags.
     */
    public static void clearStatics() {
        try {
            for (Class<?> owner : new Class<?>[] {GamePrefs.class, SoundManager.class}) {
                // GamePrefs keeps its cache in a static field named prefs, and SoundManager keeps
                // its own in one named instance. Each is set to null with owner null, so the next
                // app builds fresh ones.
                Field cache = owner.getDeclaredField(owner == GamePrefs.class ? "prefs" : "instance");
                cache.setAccessible(true);
                cache.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Without this, TaskManager's static flags and level would carry over from one test to the
        // next.
        TaskManager.firstDone = false;
        TaskManager.secondDone = false;
        TaskManager.finished = false;
        TaskManager.maxed = false;
        TaskManager.level = 0;
    }

    /** Draws n frames, 16 ms apart. */
    public GameDriver frames(int n) {
        for (int i = 0; i < n; i++) {
            // The game reads System.currentTimeMillis, which Robolectric leaves to the real clock.
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Idling the looper before each frame runs whatever the main thread has queued, so the
            // frame draws the updated state. The idle after the loop runs what the last frame left
            // queued.
            shadowOf(Looper.getMainLooper()).idle();
            glView().getRenderer().onDrawFrame(gl.gl);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** A press and release at window pixels (x, y), then one frame. */
    public GameDriver tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(1);
    }

    /** Taps the centre of a button's hit box. */
    public GameDriver tap(TouchButton button) {
        // TouchButton keeps its hit box in a private field named bounds, which is read by
        // reflection.
        RectF bounds = (RectF) field(TouchButton.class, button, "bounds");
        return tap(bounds.centerX(), bounds.centerY());
    }

    /** From the cover: Start, and the tap that leaves help when the first Start shows it. */
    public GameDriver startRun() {
        tap(activity.getMenuButtons()[0]);
        // The first Start on fresh preferences shows help; a tap at the screen centre leaves it
        // and begins the run.
        if (state() == GameState.help) {
            tap(240, 400);
        }
        return this;
    }

    public void touch(int action, float x, float y) {
        // Down and up share one timestamp. Each event is recycled after dispatch, and the looper
        // is idled so that work posted by the touch runs before the method returns.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public GameDriver back() {
        // Back is sent as a down and up pair, as a real key press delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return frames(1);
    }

    public GameState state() {
        // state, glView and atlas are private fields of MainActivity, read by name.
        return (GameState) field("state");
    }

    public GL2DView glView() {
        return (GL2DView) field("glView");
    }

    public TextureLoader atlas() {
        return (TextureLoader) field("atlas");
    }

    /** The texture files the last frame drew, from the names the stand-in GL10 saw bound. */
    public Set<String> drawn() {
        Set<String> files = new LinkedHashSet<String>();
        // Each bound name is matched against all 384 regions. The LinkedHashSet keeps the files in
        // bind order and lists a file bound twice only once.
        for (int name : gl.getBoundTextures()) {
            for (int i = 0; i < 384; i++) {
                if (atlas().getRegion(i).textureId == name) {
                    files.add(atlas().getRegion(i).fileName);
                }
            }
        }
        return files;
    }

    public Object field(String name) {
        return field(MainActivity.class, activity, name);
    }

    /** The SoundPool that plays the effects. */
    public static SoundPool soundPool() {
        // soundPlayer is read as a static field of MainActivity (owner null), and then its
        // soundPool field is read as a field of SoundManager.
        return (SoundPool) field(SoundManager.class, field(MainActivity.class, null, "soundPlayer"), "soundPool");
    }

    public static Object field(Class<?> type, Object owner, String name) {
        // Reflective failures are rethrown as IllegalStateException, so callers need not declare
        // checked exceptions and a test fails at once.
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a view tree shows, joined. */
    public static String text(View view) {
        // A TextView gives its text plus a trailing space. A group recurses into its children in
        // order, and any other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
