/*
 * Draws one static atlas sprite (index 383) as the loading scene: onUpdate does nothing, and
 * getState reports the loading state. The constructor gets the sprite from the activity's texture
 * loader, so the context must be a MainActivity whose loader already exists.
 */
package com.melverio.game.cityjumper;

import android.app.Activity;
import android.os.Handler;

import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.opengl.PausableTimer;
import com.melverio.game.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class LoadingScreen extends PausableTimer {
	
	private Sprite sprite;

	public LoadingScreen(Activity context, SpriteSheetList atlas, Handler handler) {
		super(context, handler);
		
		sprite = ((MainActivity) context).getTextureLoader().loadSprite(atlas, 383);
	}

	@Override
	protected void onUpdate() {
  
	}
	
	@Override
	public void onDraw(GL10 gl) {
		gl.glPushMatrix();
		
		gl.glTranslatef(0, 0, 0);
		
		sprite.draw(gl);

		gl.glPopMatrix();
		
	}
	
	@Override
	public GameState getState() {
		return GameState.loading;
	}
	
}
