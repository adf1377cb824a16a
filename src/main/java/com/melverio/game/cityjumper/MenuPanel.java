/*
 * Draws a menu overlay: a dimming sprite stretched over the screen, a panel centred horizontally,
 * and, while TaskManager.maxed is false, the current level's two task icons with check marks plus
 * the flash bar. The task sprites are chosen once in the constructor from TaskType.taskOrder at
 * indices level*2 and level*2+1. The done flags are copied from TaskManager only in onTouch, so
 * draw shows completion as of the last touch. reset and layout do nothing.
 */
package com.melverio.game.cityjumper;

import android.app.Activity;
import android.graphics.RectF;

import com.melverio.game.cityjumper.actor.FlashBar;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.cityjumper.common.TaskType;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

public class MenuPanel implements Widget {

	private FlashBar flashBar;
	private Sprite panel;
	private Sprite dim;
	private float panelX;
	private float panelY;
	private float dimScaleX;
	private float dimScaleY;
	// check mark for an unfinished task
	private Sprite uncheckedIcon;
	// check mark for a finished task
	private Sprite checkedIcon;
	private Sprite firstTask;
	private Sprite secondTask;
	private boolean firstDone;
	private boolean secondDone;
	// position of the task list
	private float taskX;
	private float taskY;
	// vertical offset that centers a check mark beside its task
	private float checkOffsetY;
	private float checkOffsetX;
	private boolean disabled;

	public MenuPanel(SpriteSheetList res, Activity ctrl){
		this.flashBar = ((MainActivity)ctrl).getFlashBar();
		this.panel = (((MainActivity)ctrl).getTextureLoader().loadSprite(res, 298));
		this.dim = (((MainActivity)ctrl).getTextureLoader().loadSprite(res, 299));

		// Scales the dim sprite from the 480x800 reference size to the real screen; a 1080x1920
		// screen gives 2.25 by 2.4.
		this.dimScaleX = (GameConfig.screenWidth / 480.0F);
		this.dimScaleY = (GameConfig.screenHeight / 800.0F);
		// center
		this.panelX = (GameConfig.screenWidth / 2.0F - this.panel.getWidth() / 2.0F);
		//position top
		this.panelY = (GameConfig.menuPanelY * GameConfig.screenHeight / 800.0F);

		// When maxed, the icon and task sprites stay null, and draw guards their use with the same
		// maxed check.
		if (!TaskManager.maxed) {
			
			this.uncheckedIcon = ((MainActivity)ctrl).getTextureLoader().loadSprite(res, 378);
			this.checkedIcon = ((MainActivity)ctrl).getTextureLoader().loadSprite(res, 379);
			this.firstTask = ((MainActivity)ctrl).getTextureLoader().loadSprite(res, TaskType.taskOrder[TaskManager.level * 2].getImageId());
			this.secondTask = ((MainActivity)ctrl).getTextureLoader().loadSprite(res, TaskType.taskOrder[TaskManager.level * 2 + 1].getImageId());
			this.taskX = GameConfig.taskIconX;
			this.taskY = GameConfig.taskIconY;
			// Centres a check mark against a task icon; a 100-high task with a 40-high check gives
			// an offset of 30.
			this.checkOffsetY = ((this.firstTask.getHeight() - this.uncheckedIcon.getHeight()) / 2.0F);
			this.checkOffsetX = this.uncheckedIcon.getWidth();
		}
	}

	@Override
	public void reset() {
	}

	public void onTouch(float x, float y) {
		// Re-read on every touch, so the panel follows the current maxed state rather than the
		// state at construction.
		disabled = TaskManager.maxed;
		if(!disabled) {
			this.flashBar.configure(x, y, 1);
			this.firstDone = TaskManager.firstDone;
			this.secondDone = TaskManager.secondDone;
		}
	}

	@Override
	public void layout(RectF rect) {
	}

	@Override
	public void draw(GL10 gl) {

		gl.glPushMatrix();

		// Half grey at half alpha dims whatever is behind; the colour is restored to opaque white
		// before the pop so later sprites are not tinted.
		gl.glColor4f(0.5F, 0.5F, 0.5F, 0.5F);

		gl.glScalef(this.dimScaleX, this.dimScaleY, 1.0F);

		this.dim.draw(gl);

		gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

		gl.glPopMatrix();

		gl.glPushMatrix();

		gl.glTranslatef(this.panelX, this.panelY, 0.0F);

		this.panel.draw(gl);

		gl.glPopMatrix();
		
		if (!TaskManager.maxed) {

			gl.glPushMatrix();

			// The second task is drawn first at (taskX, taskY), and its check mark one check-width
			// to its left, lowered by checkOffsetY.
			gl.glTranslatef(this.taskX, this.taskY, 0.0F); 
			this.secondTask.draw(gl);

			// check mark of the second task
			gl.glTranslatef(-this.checkOffsetX, this.checkOffsetY, 0.0F); 
			if (this.secondDone) {
				this.checkedIcon.draw(gl);
			} else {
				this.uncheckedIcon.draw(gl);
			}
			
			// Moving back right by the check width and on by the task height minus the earlier
			// offset lands at (taskX, taskY + firstTask height), one row past the second task.
			gl.glTranslatef(this.checkOffsetX, this.firstTask.getHeight() - this.checkOffsetY, 0.0F);
			this.firstTask.draw(gl);

			// check mark of the first task
			gl.glTranslatef(-this.checkOffsetX, this.checkOffsetY, 0.0F); 
			if (this.firstDone) {
				this.checkedIcon.draw(gl);
			} else {
				this.uncheckedIcon.draw(gl);
			}
			

			gl.glPopMatrix();

			// Drawn last so the flash bar sits above the panel; it only shows while tasks remain.
			this.flashBar.draw(gl);
		}

	}

}
