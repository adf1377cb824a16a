/*
 * Cover screen (getState returns GameState.cover) with a task board that slides horizontally
 * between closedX and openedX. Its open or closed choice is saved through GamePrefs.setTaskBoard,
 * so it reopens in the last chosen position. Each frame it advances any running slide and draws
 * the board, a row of ten progress icons, the menu and music buttons, and a hint with the flash
 * bar when the board is fully closed. When not maxed, the board shows the level's two tasks with
 * check marks; when maxed, it shows a single alternate sprite. reloadSprites initialises
 * TaskManager from the stored completion flags before reading the level and task list, and the
 * constructor runs it once.
 */
package com.melverio.game.cityjumper;

import android.app.Activity;
import android.os.Handler;

import com.melverio.game.cityjumper.actor.FlashBar;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.cityjumper.common.TaskType;
import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.opengl.PausableTimer;
import com.melverio.game.opengl.ResourceLoader;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.TouchButton;
import com.melverio.game.opengl.ui.TouchHandler;

import javax.microedition.khronos.opengles.GL10;

public class ResultScreen extends PausableTimer {

	private Activity activity;
	private Sprite panelBack;
	private Sprite panelFrame;
	private Sprite filledIcon;
	private Sprite emptyIcon;
	private Sprite frameImage0;
	private Sprite frameImage1;
	private Sprite frameImage2;
	private Sprite frameImage3;
	private Sprite hintIcon;
	private int filledCount;
	private Sprite altFrame;
	private ResourceLoader loader;
	private SpriteSheetList stage;
	private float startX;
	private float stepX;
	private float rowY;
	private float rowYAlt;
	private float iconStep;
    private boolean opening;
	private float slideSpeed;
	private float baseY;
	private float gapY;
	private float gapYSmall;
	private float topGap;
	private boolean slideActive;
	private float textOffset;
	private FlashBar flashBar;
	private float touchX;
	private float touchY;
	private TouchHandler buttonManager;
	private TouchButton[] menuButtons;
	private float currentX;
	private TouchButton musicButton;
	private float closedX;
	private float openedX;

	public ResultScreen(Activity activity, SpriteSheetList help, Handler handler) {
		super(activity, handler);
		this.activity = activity;
		
		flashBar = ((MainActivity)this.activity).getFlashBar();
		this.stage = help; 
		loader = ((MainActivity)activity).getTextureLoader();
		
		panelBack 		= loader.loadSprite(help, 16);
		panelFrame 		= loader.loadSprite(help, 2);
		filledIcon 		= loader.loadSprite(help, 1);
		emptyIcon 		= loader.loadSprite(help, 0);
		hintIcon		= loader.loadSprite(help, 380);
		altFrame		= loader.loadSprite(help, 26);
		
		buttonManager = ((MainActivity)activity).getButtonManager();
		menuButtons = ((MainActivity)activity).getMenuButtons();
		textOffset = panelFrame.getWidth();
		slideActive = false;
		
		// The frame is drawn at currentX - textOffset. Closed, its right edge sits at 55 with only
		// that strip showing; opened, its left edge sits at 0.
		closedX = 55;
		openedX = textOffset;
		
		slideSpeed = 1;
		
		float frameHeight = panelFrame.getHeight();
		float frameWidth = panelFrame.getWidth();
		baseY = 100;
		// Layout offsets are fractions of the frame size, so positions follow the frame sprite's
		// dimensions.
		gapY = frameHeight * 0.24683544f;
		gapYSmall = frameHeight * 0.094936706f;
		topGap = frameHeight * 0.42405063f;
		startX = frameWidth * 0.032119915f;
		stepX = frameWidth * 0.051391862f;
		// The progress row is bottom-aligned: each icon's bottom edge sits at 0.924 of the frame
		// height.
		rowY = frameHeight * 0.9240506f - emptyIcon.getHeight();
		rowYAlt = frameHeight * 0.21518987f;
		iconStep = emptyIcon.getWidth() + frameWidth * 0.021413276f;
		
		musicButton = ((MainActivity)this.activity).getMusicButton();
		
		// The start position comes straight from the preference with no animation.
		if(!GamePrefs.isTaskBoard(this.activity)){
			currentX = closedX;
		} else {
			currentX = openedX;
		}
		
		reloadSprites();

	}

	@Override
	protected void onUpdate() {
		
	}

	public void setOffset(float x, float y) {
		
		touchX = x;
		touchY = y;
		
		// The flash bar sits one hint-icon height past the hint position.
		flashBar.configure(x, y + stage.getRegion(380).height, 0);

	}

	@Override
	public void onDraw(GL10 gl) {

		update();
		
		if(slideActive) {
			
			if (opening){

				// Moves by elapsed step times slideSpeed, clamps at openedX, then stops and
				// reports the open state to MainActivity; from 55 a step of 16 gives 71.
				currentX += getElapsedStep() * slideSpeed;
				if(currentX > openedX) {
					currentX = openedX;
					slideActive = false;
					((MainActivity)this.activity).setTaskButton(true);
				}

			}
			else{
				
				// The closing mirror: clamps exactly to closedX, which lets the equality test
				// further down match.
				currentX -= getElapsedStep() * slideSpeed;
				if(currentX < closedX) {
					currentX = closedX;
					slideActive = false;
					((MainActivity)this.activity).setTaskButton(false);
				}

			}
										
		}
		
		if (!TaskManager.maxed) {
			
			gl.glPushMatrix();

			this.panelBack.draw(gl);
			gl.glTranslatef(currentX - textOffset, baseY, 0.0F);
			this.panelFrame.draw(gl);
			
			// frameImage3, task 1's check, sits at (startX, gapY). Task icon frameImage1 sits one
			// stepX right and gapYSmall lower, so each check mark sits left of and slightly past
			// its task.
			gl.glTranslatef(startX, gapY, 0.0F);
			this.frameImage3.draw(gl);
			gl.glTranslatef(stepX, -gapYSmall, 0.0F);
			this.frameImage1.draw(gl);
			
			// The second row is topGap further on: task 0's check is frameImage2 and its icon is
			// frameImage0, in the same pattern.
			gl.glTranslatef(-stepX, topGap, 0.0F);
			this.frameImage2.draw(gl);
			gl.glTranslatef(stepX, -gapYSmall, 0.0F);
			this.frameImage0.draw(gl);
			
			gl.glPopMatrix();
			
		} else {
				
			gl.glPushMatrix();
			this.panelBack.draw(gl);
			gl.glTranslatef(currentX - textOffset, baseY, 0.0F);
			this.panelFrame.draw(gl);
			
			gl.glTranslatef(startX, rowYAlt, 0.0F);
			this.altFrame.draw(gl);
			
			gl.glPopMatrix();
			
		}
		
		gl.glPushMatrix();
		
		gl.glTranslatef(currentX - textOffset, baseY, 0.0F);
		gl.glTranslatef(startX, rowY, 0.0F);
		
		// Draws filledCount filled icons, then empty ones for the remainder up to ten; level 4
		// gives 4 filled and 6 empty.
		for (int i = 0; i < this.filledCount; i++) {
			this.filledIcon.draw(gl);
			gl.glTranslatef(iconStep, 0.0F, 0.0F);
		}
		for (int i = 0; i < 10 - this.filledCount; i++) {
			this.emptyIcon.draw(gl);
			gl.glTranslatef(iconStep, 0.0F, 0.0F);
		}

		gl.glPopMatrix();
		
		this.buttonManager.drawButtons(gl, this.menuButtons);
		
		musicButton.draw(gl);
		
		// The hint and flash bar appear only when the board rests fully closed, not during a
		// slide.
		if (currentX == closedX){
		
			gl.glPushMatrix();
			
			gl.glColor4f(0.03529412f, 0.12549020f, 0.13333334f, 1.0f);
			gl.glTranslatef(touchX, touchY, 0.0f);
			hintIcon.draw(gl);
			gl.glPopMatrix();
			
			flashBar.draw(gl);
	
		}
		
	}

	@Override
	public GameState getState() {
		return GameState.cover;
	}

	public void slideOpen() {
		
		// The preference is saved as the slide starts, before the animation reaches openedX.
		GamePrefs.setTaskBoard(activity, true);
		slideActive = true;
		opening = true;
		
	}

	public void slideClose() {
		
		GamePrefs.setTaskBoard(activity, false);
		slideActive = true;
		opening = false;
		
	}
	
	/**
	 * initLevel must run first, because filledCount, maxed and getTasks are read after it.
	 * frameImage2 and frameImage3 show the stored completion of task 0 and task 1 as checked or
	 * unchecked marks.
	 */
	public void reloadSprites(){
		
		((MainActivity)this.activity).getTaskManager().initLevel(
				GamePrefs.isCompleteTask0(activity), 
				GamePrefs.isCompleteTask1(activity));
		
		filledCount = TaskManager.level;
		
		if (!TaskManager.maxed) {
			
			TaskType[] tasks = ((MainActivity)activity).getTaskManager().getTasks();
			frameImage0 = loader.loadSprite(stage, tasks[0].getImageId());
			frameImage1 = loader.loadSprite(stage, tasks[1].getImageId());
			
			if(!GamePrefs.isCompleteTask0(activity)){
				
				frameImage2 = loader.loadSprite(stage, 378);
				
			} else {
				
				frameImage2 = loader.loadSprite(stage, 379);
				
			}
			
			if(!GamePrefs.isCompleteTask1(activity)){
				
				frameImage3 = loader.loadSprite(stage, 378);
				
			} else {
				
				frameImage3 = loader.loadSprite(stage, 379);
				
			}
			
		}

	}

}
