/*
 * Game-over widget that dims the screen and draws a title panel with the run score and the best
 * score as digit tiles. While tasks remain it also shows the two task icons with check marks, or a
 * replay icon once the final level is reached. showResult fills the digit meshes, opens a share
 * prompt with the run score, enables username entry and then advances the task level. onTouch
 * copies completion from TaskManager and, when TaskManager.finished is set, activates the overlay
 * on the game scene and clears that flag. prepareLevel then either loads the next level's task
 * sprites or, at level 9, switches to the replay view for good.
 */
package com.melverio.game.cityjumper;

import android.app.Activity;
import android.graphics.RectF;

import com.melverio.api.promptclient.prompt.SharePrompt;
import com.melverio.api.promptclient.share.ShareImage;
import com.melverio.api.promptclient.share.ShareType;
import com.melverio.game.cityjumper.actor.FlashBar;
import com.melverio.game.cityjumper.common.TaskManager;
import com.melverio.game.cityjumper.common.TaskType;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.TileMesh;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

public class ResultMenu implements Widget {
	private Activity activity;
	private GameScene game;
	private Sprite offIcon;
	private Sprite left;
	private Sprite right;
	private float buttonX;
	private float buttonY;
	private float buttonOffsetX;
	private FlashBar overlay;
	private SpriteSheetList stage;
	private boolean resultVisible;
	private TileMesh bestLabel;
	private TileMesh scoreLabel;
	private float bestY;
	private float scoreY;
	private Sprite replayIcon;
	private boolean finished;
	private float finalY;
	private Sprite shadow;
	private float dataX;
	private float scaleX;
	private float scaleY;
	private float titleX;
	private float titleY;
	private Sprite titleImage;
	/**
	 * Scratch buffer for up to ten digits, shared by the best and score labels in turn.
	 */
	private int[] scoreDigits = new int[10];
	private int digitCount;
	private float finalX;
	private float buttonGapY;
	private boolean leftActive;
	private boolean rightActive;
	private Sprite onIcon;

	public ResultMenu(SpriteSheetList res, Activity ctrl, GameScene game) {

		this.activity = ctrl;
		this.game = game;

		this.overlay = ((MainActivity)ctrl).getFlashBar();

		this.stage = res;
		this.titleImage = new Sprite(res, 181);
		// center
		this.titleX = (GameConfig.screenWidth / 2.0F - this.titleImage.getWidth() / 2.0F);
		// top
		this.titleY = (GameConfig.resultPanelY * GameConfig.screenHeight / 800.0F);

		this.bestLabel = new TileMesh(res, 331, 10);
		this.scoreLabel = new TileMesh(res, 332, 10);

		this.shadow = new Sprite(res, 299);

		// The digit column starts about 0.4 of the title width in from its left edge; both score
		// rows use it.
		this.dataX = (this.titleX + this.titleImage.getWidth() * 0.39892185F);
		this.scaleX = (GameConfig.screenWidth / 480.0F);
		this.scaleY = (GameConfig.screenHeight / 800.0F);
		
		// Task sprites exist only while tasks remain; draw checks maxed before touching them.
		if (!TaskManager.maxed) {
			
			this.offIcon = ((MainActivity)activity).getTextureLoader().loadSprite(res, 378);
			this.onIcon = ((MainActivity)activity).getTextureLoader().loadSprite(res, 379);
			this.left = ((MainActivity)activity).getTextureLoader().loadSprite(res, TaskType.taskOrder[TaskManager.level * 2].getImageId());
			this.right = ((MainActivity)activity).getTextureLoader().loadSprite(res, TaskType.taskOrder[TaskManager.level * 2 + 1].getImageId());
			this.buttonX = GameConfig.taskIconX;
			this.buttonY = GameConfig.taskIconY;
			this.buttonGapY = ((this.left.getHeight() - this.offIcon.getHeight()) / 2.0F);
			this.buttonOffsetX = this.offIcon.getWidth();
			
		}
		this.replayIcon = ((MainActivity)activity).getTextureLoader().loadSprite(res, 26);
		this.finished = false;
		this.finalX = GameConfig.finalIconX;
		this.finalY = GameConfig.finalIconY;

	}

	@Override
	public void reset() {
	}

	public void onTouch(float x, float y) {
		
		this.overlay.configure(x, y, 2);
		// Takes the finished flag from TaskManager; if it is set, the overlay is started on the
		// game and the flag is consumed so it fires once.
		this.resultVisible = TaskManager.finished;
		if (this.resultVisible) {
			this.overlay.activate(this.game);
			TaskManager.finished = false;
			this.rightActive = false;
			this.leftActive = false;
		}
		// Check-mark states are copied on every touch, after the finished branch.
		this.leftActive = TaskManager.firstDone;
		this.rightActive = TaskManager.secondDone;

	}

	public void showResult(long best, long score) {

		this.resultVisible = false;
		
		// Shares the score of this run, not the best score.
		ShareImage shareImage = ShareImage.fromAsset(activity, "drawable/imgs_480_800/share.jpg");
		
		SharePrompt.show(activity, true, ShareType.Score, String.valueOf(score), GameApplication.categories[0], shareImage);
		((MainActivity)this.activity).getUsernameEdit().setEnabled(true);
		((MainActivity)this.activity).getUsernameEdit().scheduleDelayed(score, 0);
		
		// The return value is used as the index of the leading digit, with the digits ending at
		// the last slot. For 345, an offset of 7 gives digitCount 3, and the copy moves slots 7 to
		// 9 down to 0 to 2.
		int offset = com.melverio.game.util.NumberUtil.toDigits((int)best, this.scoreDigits);
		this.digitCount = (this.scoreDigits.length - offset);
		System.arraycopy(this.scoreDigits, offset, this.scoreDigits, 0, this.digitCount);
		this.bestLabel.setTiles(this.scoreDigits, this.digitCount);
		offset = com.melverio.game.util.NumberUtil.toDigits((int)score, this.scoreDigits);
		this.digitCount = (this.scoreDigits.length - offset);
		System.arraycopy(this.scoreDigits, offset, this.scoreDigits, 0, this.digitCount);
		this.scoreLabel.setTiles(this.scoreDigits, this.digitCount);
		
		// Rows sit at fixed fractions of the title height.
		this.scoreY = (this.titleY + this.stage.getRegion(181).height * 0.5765766F);
		this.bestY 	= (this.titleY + this.stage.getRegion(181).height * 0.4774775F);

		// Advanced only after both labels are filled and the share prompt is shown.
		TaskManager.advanceLevel(activity);

	}

	@Override
	public void layout(RectF rect) {
	}

	@Override
	public void draw(GL10 gl) {

		gl.glPushMatrix();
		gl.glColor4f(0.5F, 0.5F, 0.5F, 0.5F);
		gl.glScalef(this.scaleX, this.scaleY, 1.0F);
		
		this.shadow.draw(gl);
		
		gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		gl.glPopMatrix();
		
		gl.glPushMatrix();
		
		// Each translation is undone right after its draw, so title, score and best are each
		// placed relative to the pushed matrix rather than to one another.
		gl.glTranslatef(this.titleX, this.titleY, 0.0F); 
		this.titleImage.draw(gl);
		gl.glTranslatef(-this.titleX, -this.titleY, 0.0F);
		gl.glTranslatef(this.dataX, this.scoreY, 0.0F);
		this.scoreLabel.draw(gl);
		gl.glTranslatef(-this.dataX, -this.scoreY, 0.0F);
		gl.glTranslatef(this.dataX, this.bestY, 0.0F);
		this.bestLabel.draw(gl);
		gl.glTranslatef(-this.dataX, -this.bestY, 0.0F);
		
		gl.glPopMatrix();
		
		if (!TaskManager.maxed) {
			
			// finished is set only in prepareLevel at level 9; from then on the replay icon at
			// finalX, finalY replaces the task list.
			if (!this.finished) {
				
				gl.glPushMatrix();

				gl.glTranslatef(this.buttonX, this.buttonY, 0.0F);
				this.right.draw(gl);

				// check mark of the right task
				gl.glTranslatef(-this.buttonOffsetX, this.buttonGapY, 0.0F);
				
				if (this.rightActive) {
					this.onIcon.draw(gl);
				} else {
					this.offIcon.draw(gl);
				}

				// Same stepping as the menu panel: the left task lands one right-task height past
				// (buttonX, buttonY), with its check mark to its left.
				gl.glTranslatef(this.buttonOffsetX, this.left.getHeight() - this.buttonGapY, 0.0F); 
				
				this.left.draw(gl);

				// check mark of the left task
				gl.glTranslatef(-this.buttonOffsetX, this.buttonGapY, 0.0F);
				
				if (this.leftActive) {
					this.onIcon.draw(gl);
				} else {
					this.offIcon.draw(gl);
				}

				gl.glPopMatrix();
				
			} else {
				
				gl.glPushMatrix();
				
				gl.glTranslatef(this.finalX, this.finalY, 0.0F);
				this.replayIcon.draw(gl);
				gl.glPopMatrix();
				
			}
			
			this.overlay.draw(gl);
			
		}

	}

	public void prepareLevel() {
		
		this.leftActive = false;
		this.rightActive = false;
		
		// Level 9 ends the sequence. No code here sets finished back to false, so the replay view
		// stays.
		if (TaskManager.level == 9) {
			this.finished = true;
		}
		
		if (!this.finished) {
			
			// Loads the pair for the level after the current one; at level 3 these are taskOrder
			// indices 8 and 9.
			this.left = ((MainActivity)this.activity).getTextureLoader().loadSprite(this.stage, TaskType.taskOrder[(TaskManager.level + 1) * 2].getImageId());
			this.right = ((MainActivity)this.activity).getTextureLoader().loadSprite(this.stage, TaskType.taskOrder[(TaskManager.level + 1) * 2 + 1].getImageId());
			
		}
		
	}
	
}
