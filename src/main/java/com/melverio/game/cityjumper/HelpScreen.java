/*
 * Shows one full-screen help sprite as a PausableTimer screen that reports GameState.help and does
 * no per-frame updating. When help is dismissed, a first viewing goes straight into a new game and
 * a later one returns to the cover. markHelpShown records the viewing in GamePrefs so isHelpShowed
 * can tell the two cases apart next time.
 */
package com.melverio.game.cityjumper;

import android.app.Activity;
import android.os.Handler;

import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.opengl.PausableTimer;
import com.melverio.game.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class HelpScreen extends PausableTimer {

	private Sprite helpImage;
	private Activity activity;

	
	public HelpScreen(Activity ctrl, SpriteSheetList atlas, Handler handler) {
		super(ctrl, handler);

		activity = ctrl;
		// The constructor requires the Activity to be a MainActivity; the cast throws
		// ClassCastException otherwise.
		helpImage = ((MainActivity)ctrl).getTextureLoader().loadSprite(atlas, 382);
	}

	@Override
	protected void onUpdate() {
		
	}

	@Override
	public void onDraw(GL10 gl) {

		gl.glPushMatrix();

		// A zero translation, so the help sprite is drawn at the origin of the current matrix.
		gl.glTranslatef(0.0F, 0.0F, 0.0F);

		helpImage.draw(gl);

		gl.glPopMatrix();

	}

	/**
	 * On first viewing the help leads straight into a new game; otherwise it returns to the cover.
	 */
	public void onHelpDismissed(boolean firstTime) {
		if(firstTime) {
			((MainActivity)activity).startNewGame();
		}
		else {
			((MainActivity)activity).setState(GameState.cover);
		}
	}

	@Override
	public GameState getState() {
		return GameState.help;
	}

	public void markHelpShown() {
		GamePrefs.setHelpShowed(activity);
	}

}
