/*
 * Keeps the current scene and atlas in volatile fields that any thread may set, and the renderer
 * reads them on the GL thread each frame. onDrawFrame swaps texture groups when the scene's state
 * changes, then clears the screen and has the scene draw itself.
 */
package com.melverio.game.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.melverio.game.cityjumper.MainActivity;
import com.melverio.game.cityjumper.state.GameState;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view: draws the scene set last, in 2D over the 480x800 design size with y up. Each
 * scene's texture group is loaded when the scene comes on; the game group stays loaded, because
 * the cover draws game regions too. Touches are left to the activity.
 */
public class GL2DView extends GLSurfaceView {

    private final Renderer renderer = new SceneRenderer();
    private volatile PausableTimer scene;
    private volatile TextureLoader atlas;

    public GL2DView(Context context) {
        super(context);
        setRenderer(renderer);
    }

    /**
     * Only records the scene; may be called from any thread. Its textures are loaded on the next
     * frame.
     */
    public void setScene(PausableTimer scene, TextureLoader atlas) {
        this.atlas = atlas;
        this.scene = scene;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    private class SceneRenderer implements Renderer {

        // The group loaded besides the game group, null when none.
        private GameState loadedGroup;
        private boolean gameLoaded;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // A new context has none of the textures.
            loadedGroup = null;
            gameLoaded = false;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            // The projection is always 0..480 by 0..800, whatever the surface size, so design
            // units are stretched to fill the viewport.
            gl.glOrthof(0, 480, 0, 800, -1, 1);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            // Both client arrays stay on for the whole surface, since every Sprite draw supplies
            // vertex and texture-coordinate pointers.
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            // Bitmaps are uploaded with premultiplied alpha.
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // The scene is read once, so a single frame loads for and draws one scene even if
            // setScene runs meanwhile.
            PausableTimer current = scene;
            GameState group = current.getState();

            try {
                // Example from the loading state: the first frame loads the loading group; the
                // next loads the game group and switches to cover; the frame after that deletes
                // the loading group and loads cover's.
                if (group != GameState.game && group != loadedGroup) {
                    if (loadedGroup != null) {
                        atlas.deleteTextures(gl, loadedGroup);
                    }

                    atlas.loadTextures(getResources(), gl, group);
                    loadedGroup = group;
                } else if (!gameLoaded) {
                    // Comes after a frame of the loading screen, which stays up meanwhile.
                    atlas.loadTextures(getResources(), gl, GameState.game);
                    gameLoaded = true;

                    if (group == GameState.loading) {
                        ((MainActivity) getContext()).setState(GameState.cover);
                    }
                }
            } catch (IOException e) {
                // A failed load is only printed; the frame still draws.
                e.printStackTrace();
            }

            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            // Resetting the modelview each frame keeps the scene's translations from adding up.
            gl.glLoadIdentity();
            current.onDraw(gl);
        }
    }
}
