/*
 * Counts runs of hits on star types, draws the current run as up to three icons, and rewards one
 * tracked task when completed runs meet its condition. A hit, through handleEvent or
 * countMammalHit, selects the matching star controller, restarting it when the type changes, and
 * increments it. On the third hit the controller is started, actionFired is set and advanceCounter
 * checks the pending task. draw reads the same currentState each frame, and clearRun drops it so
 * the next hit begins a new run.
 */
package com.melverio.game.cityjumper.actor;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.sprites.BirdStar2;
import com.melverio.game.cityjumper.sprites.DartStar;
import com.melverio.game.cityjumper.sprites.MammalStar;
import com.melverio.game.cityjumper.stars.BirdstarController;
import com.melverio.game.cityjumper.stars.DartstarController;
import com.melverio.game.cityjumper.stars.MammalstarController;
import com.melverio.game.cityjumper.stars.StarController;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Tracks a run of hits on one star type. Hitting a different type switches to that type's
 * controller and calls reset() on it, and the third hit on the same type completes the action.
 */
public class ActionController implements Widget{

	private boolean actionFired;
	private GameScene game;
	/**
	 * Must equal the length of states, because findState scans exactly this many entries.
	 */
	private int stateCount = 3;
	private StarController[] states;
	private StarController currentState;
	private Sprite shadow;
	private AnimatedSprite cSprite;
	private AnimatedSprite sSprite;
	private Sprite indicator;
	private boolean pulsingUp;
	/**
	 * Indicator scale, kept between 0.8 and 1 by draw; pulsingUp gives the direction of the next
	 * step.
	 */
	private float scale;
	private boolean waitingForC;
	private boolean waitingForS;
	private boolean waitingForM;
	/**
	 * Consecutive completed MammalStar runs while waitingForC; sStateCount does the same for
	 * BirdStar2 while waitingForS.
	 */
	private int cStateCount;
	private int sStateCount;
	private int pendingTaskId;
	
	public ActionController(GameScene game, SpriteSheetList spriteControl){
		this.game = game;
		this.actionFired = false;
		waitingForC = false;
		waitingForS = false;
		waitingForM = false;
		scale = 1f;
		
		
		// findState matches on getSpriteClass, so each controller here must report a different
		// sprite class.
		states = new StarController[stateCount];
		states[0]=new MammalstarController(game, spriteControl);
		states[1]=new BirdstarController(game, spriteControl);
		states[2]=new DartstarController(game, spriteControl);
		
		cSprite = new AnimatedSprite(spriteControl, ResourceIds.planeIconIds);
        sSprite = new AnimatedSprite(spriteControl, ResourceIds.tankIconIds);
        indicator = game.getResourceLoader().loadSprite(spriteControl, 226); // pulsing indicator
		shadow = game.getResourceLoader().loadSprite(spriteControl, 225);

        
	}
	
	/**
	 * Pushing and popping around each translate keeps one sprite's offset from shifting the next;
	 * subtracting half the size centres the sprite on (x, y). Note the argument order is y before
	 * x.
	 */
	private void drawShadowAndSprite(GL10 gl, float y, float x){
		gl.glPushMatrix();
    	gl.glTranslatef(x - shadow.getWidth()/2f, y - shadow.getHeight()/2f, 0);
    	shadow.draw(gl);
    	gl.glPopMatrix();

    	gl.glPushMatrix();
    	gl.glTranslatef(x - cSprite.getWidth()/2f, y - cSprite.getHeight()/2f, 0);
    	cSprite.draw(gl);
    	gl.glPopMatrix();
	}

	private void drawShadowAndAltSprite(GL10 gl, float y, float x){
		gl.glPushMatrix();
    	gl.glTranslatef(x - shadow.getWidth()/2f, y - shadow.getHeight()/2f, 0);
    	shadow.draw(gl);
    	gl.glPopMatrix();

    	gl.glPushMatrix();
    	gl.glTranslatef(x - sSprite.getWidth()/2f, y - sSprite.getHeight()/2f, 0);
    	sSprite.draw(gl);
    	gl.glPopMatrix();
	}
	
	private void drawShadowAndIndicator(GL10 gl, float y, float x){
		gl.glPushMatrix();
    	gl.glTranslatef(x - shadow.getWidth()/2f, y - shadow.getHeight()/2f, 0);
    	shadow.draw(gl);
    	gl.glPopMatrix();

    	gl.glPushMatrix();
    	// Translate to the centre first, scale, then offset by half the size, so the indicator
    	// grows and shrinks about its centre rather than its corner.
    	gl.glTranslatef(x, y, 0);
    	gl.glScalef(scale, scale, 1f);
    	gl.glTranslatef(-indicator.getWidth()/2f, -indicator.getHeight()/2f, 0);
    	indicator.draw(gl);
    	gl.glPopMatrix();
	}

	
	/**
	 * Linear search by identity of the sprite class; returns null when no controller matches.
	 */
	public StarController findState(Class stateClass){
		for(int i = 0; i < stateCount; i++){
			if (states[i].getSpriteClass() == stateClass) return states[i];
		}
		return null;
	}

	@Override
	public void reset() {
	}

	/**
	 * No counter is reset here, because a single completed DartStar run is enough to reward this
	 * wait.
	 */
	public void trackWatermanTask(int taskId) {
		waitingForM = true;
		this.pendingTaskId = taskId;
	}
	
	@Override
	public void layout(RectF frame) {
	}

	public void handleEvent(Element element){
		Class type = element.getClass();
		// Only types listed in passThroughTypes count; any other element is ignored.
		if (GameScene.passThroughTypes.contains(type)){
			// A different type discards the old run: for example, Mammal, Mammal, then Bird leaves
			// the Bird controller at a count of 1.
			if ((currentState==null)||(currentState.getSpriteClass() != type)){
				currentState = findState(type);
				currentState.reset();
			}
			currentState.increment();
			if (currentState.getCount()==3){
				currentState.start();
				actionFired = true;
				advanceCounter(type);
			}
		}
	}
	
	@Override
	public void draw(GL10 gl) {
		if (currentState !=null){
			float y = GameConfig.indicatorY;
			if (currentState.getSpriteClass().equals(MammalStar.class)){
			
				cSprite.setFrame((int)(game.getElapsedTime() / 50));

	            // The cases fall through on purpose, so a count of 3 draws icons at all three
	            // positions, 2 at two, and 1 at one.
	            switch(currentState.getCount()){
				case 3:
					drawShadowAndSprite(gl, y, GameConfig.indicatorX3);
				case 2:
					drawShadowAndSprite(gl, y, GameConfig.indicatorX2);
				case 1:
					drawShadowAndSprite(gl, y, GameConfig.indicatorX1);
					break;
	            }
			}else if ( currentState.getSpriteClass().equals(BirdStar2.class)){
				sSprite.setFrame((int)(game.getElapsedTime() / 50));

	            switch(currentState.getCount()){
				case 3:
					drawShadowAndAltSprite(gl, y, GameConfig.indicatorX3);
				case 2:
					drawShadowAndAltSprite(gl, y, GameConfig.indicatorX2);
				case 1:
					drawShadowAndAltSprite(gl, y, GameConfig.indicatorX1);
					break;
	            }
			}else{
				// Steps 0.015 per frame: from 1.0 it takes 13 steps to reach about 0.805, and on
				// the 14th the value clamps to 0.8 and the direction flips.
				if (pulsingUp){
					if (scale + 0.015f > 1f){
						scale = 1f;
						pulsingUp = !pulsingUp;
					}else{
						scale += 0.015f;
					}
				}else{
					if (scale - 0.015f < 0.8f){
						scale = 0.8f;
						pulsingUp = !pulsingUp;
					}else{
						scale -= 0.015f;
					}
				}
	            switch(currentState.getCount()){
				case 3:
					drawShadowAndIndicator(gl, y, GameConfig.indicatorX3);
				case 2:
					drawShadowAndIndicator(gl, y, GameConfig.indicatorX2);
				case 1:
					drawShadowAndIndicator(gl, y, GameConfig.indicatorX1);
					break;
	            }
			}
		}
	}
	
	/**
	 * Same flow as handleEvent but always for MammalStar, skipping the passThroughTypes check.
	 */
	public void countMammalHit(){
		if ((currentState==null)||(currentState.getSpriteClass() != MammalStar.class)){
			currentState = findState(MammalStar.class);
			currentState.reset();
		}
		currentState.increment();
		if (currentState.getCount()==3){
			currentState.start();
			actionFired = true;
			advanceCounter(MammalStar.class);
		}
	}
	
	// counts consecutive completed actions of the awaited type and fires the pending id when enough are done
	private void advanceCounter(Class type){
		// Only one wait is checked per call, in the order M, then S, then C. All three share
		// pendingTaskId, so the most recent setter decides which id fires.
		if (waitingForM){
			// Any other completed type leaves this wait pending without resetting anything.
			if (type.equals(DartStar.class)){
				game.getTaskManager().rewardTask(pendingTaskId);
				waitingForM = false;
			}
		}else if (waitingForS){
			if (type.equals(BirdStar2.class)){
				// Needs two consecutive BirdStar2 completions; a completion of any other type
				// resets the streak to 0.
				sStateCount++;
				if (sStateCount == 2){
					waitingForS = false;
					game.getTaskManager().rewardTask(pendingTaskId);
				}
			}else{
				sStateCount = 0;
			}
		}else if (waitingForC){
			if (type.equals(MammalStar.class)){
				// Needs six consecutive MammalStar completions, with the same reset on a different
				// type.
				cStateCount++;
				if (cStateCount == 6){
					waitingForC = false;
					game.getTaskManager().rewardTask(pendingTaskId);
				}
			}else{
				cStateCount = 0;
			}
		}
	}
	
	
	public void trackStonemanTask(int taskId) {
		waitingForS = true;
		sStateCount = 0;
		this.pendingTaskId = taskId;
	}
	
	public void trackFiremanTask(int taskId) {
		waitingForC = true;
		cStateCount = 0;
		this.pendingTaskId = taskId;
	}
	
	/**
	 * Only the run ends here; the task waits, their counters and pendingTaskId persist.
	 */
	public void clearRun(){
		currentState=null;
		actionFired=false;
	}
	
	public boolean isActive() {
		return actionFired;
	}
	
	/**
	 * Requires a current run, since currentState is null before the first hit and after clearRun.
	 */
	public Class getCurrentClass(){
		return currentState.getSpriteClass();
	} 
	
	/**
	 * Returns 0 when no run is in progress.
	 */
	public int getHitCount(){
		if (currentState==null){
			return 0;
		}else{
			return currentState.getCount();
		}
	}
	
	/**
	 * Returns null when the current type is outside passThroughTypes, which can happen after
	 * countMammalHit.
	 */
	public StarType getCurrentItem(){
		if (currentState==null){
			return null;
		}else{
			if (GameScene.passThroughTypes.contains(currentState.getSpriteClass())){
				return currentState.getType();
			}else{
				return null;
			}
		}
	}
	
	public void tickCurrent(){
		// Same precondition as getCurrentClass: a run must be in progress.
		currentState.tick();
	}
	
	public void triggerSpecial() {
		// Only a Bird controller has markHit; for any other current type this does nothing.
		if (currentState instanceof BirdstarController){
			((BirdstarController)currentState).markHit();
		}
	}
}
