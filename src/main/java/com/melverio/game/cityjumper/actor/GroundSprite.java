/*
 * Draws the animated ground strip only while the game is over, placing it by how far the scroll
 * has moved from scrollOffset. Once the strip has passed fully out of view on the far side, it
 * clears the game-over flag.
 */
package com.melverio.game.cityjumper.actor;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

public class GroundSprite implements Widget{

	private AnimatedSprite frame;
	private GameScene game;
	private float x;
	private float scrollOffset;
	

	public GroundSprite(SpriteSheetList resources, GameScene g){
		game = g;
		frame = new AnimatedSprite(resources, ClimberImageIds.groundIds);
		x = GameConfig.leftEdge;
	}

	@Override
	public void reset() {
	}
	
	public void setScrollOffset(float s){
		scrollOffset = s;
	}

	@Override
	public void layout(RectF r) {		
	}

	@Override
	public void draw(GL10 gl) {
		// The animation steps every 100 ms.
		frame.setFrame((int) (game.getElapsedTime() / 100));

		if (game.isGameOver()) {

			// y works out to scrollOffset minus the scroll distance, so the ground sits at y 0
			// when they match.
			float dy = game.getScrollDistance() + GameConfig.groundY  - scrollOffset;
			

			if (dy < 0 || dy > GameConfig.groundY + frame.getHeight()) {

				// once scrolled past the top, the ground is no longer shown
				if(dy > GameConfig.groundY + frame.getHeight()){
					game.setGameOver(false);
				}
				
				return;
			}

			float y = GameConfig.groundY - dy;			
			
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0);
			frame.draw(gl);
			gl.glPopMatrix();
		}
	}	
}
