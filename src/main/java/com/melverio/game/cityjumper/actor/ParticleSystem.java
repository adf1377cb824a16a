/*
 * Runs fixed pools of sprite animations and score popups for the hero trail, tap bursts and a
 * timed dust show. Every pool slot is created once in the constructor and reused whenever
 * isFinished reports it free. Each draw call relaunches free trail particles from the hero's
 * position at a rate set by the game's hit count, serves one pending tap with a popup and up to 20
 * bursts, and draws the live bursts and popups. After start(), draw also plays the dust show laid
 * out in advance by layoutParticles, sounding each star once its delay has passed, until three
 * seconds of accumulated steps have elapsed.
 */
package com.melverio.game.cityjumper.actor;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.Debris;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.ui.Widget;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Particle system
 * 
 */
public class ParticleSystem implements Widget{

	private GameScene game;
	private SpriteSheetList resources;
	private Debris trajectory;
	private Climber heroState;
	private float climbOffset;
	private float climbHalfWidth;
	private float jumpHalfHeight;
	private float fireHalfHeight;
	private float stoneHalfWidth;
	private float stoneHalfHeight;
	private float watermanHalfHeight;
	/**
	 * Pool sizes: 30 trail slots, 200 burst slots and 600 dust slots; the dust layout uses at most
	 * 12 stars × 30 = 360 of them.
	 */
	SpriteAnimation[] jumpParticles = new SpriteAnimation[30];	// jump effect
	SpriteAnimation[] burstParticles = new SpriteAnimation[200]; // touch star effect
	ScorePopup[] popups;	// show score beside the tapped stars
	SpriteAnimation[] dustParticles = new SpriteAnimation[600];
	private StarType spawnEffect;
	private StarType currentEffect;
	private boolean startFlag;
	private float timeOffset;
	private int[] effectOrder;
    private int maxPopups;
    private long startTime;
    private long elapsedTime;
    private boolean active;
    private boolean flashing;
    /**
     * Per-star delays for the dust show, with 0 marking the end of the list and 1 marking a star
     * whose sound has played; at most 12 entries are filled, so index 12 always stays 0.
     */
    private int[] timings = new int[13];
    private float startAt = 0f;
    
	public ParticleSystem(GameScene game, SpriteSheetList resources) {
		this.game = game;
		this.resources = resources;
		trajectory = new Debris(game);
		heroState = game.getClimber();
		maxPopups = 25;
		popups = new ScorePopup[maxPopups];
		initPools();
		startFlag = false;
		active = false;
		flashing = false;
		// Half sizes are read once here from the sprite regions, so the trail start points in draw
		// need no lookups each frame.
		climbOffset = GameConfig.climbY - GameConfig.climbHeight/2f;
		climbHalfWidth = resources.getRegion(353).width/2f;
		jumpHalfHeight = resources.getRegion(349).height/2f;
		fireHalfHeight = resources.getRegion(312).height/2f;
		stoneHalfHeight = resources.getRegion(213).height/2f;
		stoneHalfWidth = resources.getRegion(213).width/2f;
		watermanHalfHeight = resources.getRegion(60).height/2f;
	}
	
	private void layoutParticles(){
		int slot;
		Random rand = game.getRandom();
        for(int i=0; i<8; i++){
        	// Fills effectOrder[0..7] with a shuffle of 6..13: a random slot is probed forward,
        	// wrapping modulo 8, until an empty (zero) slot is found. This works because the array
        	// starts zeroed and every value stored is nonzero.
        	slot = rand.nextInt(8);
        	while(effectOrder[slot]!=0){
        		slot++;
        		slot %= 8;
        	}
        	effectOrder[slot] = i+6;
        }
        for(int i=8; i<12; i++){
        	// Slots 8..11 take independent random values in 6..13, so repeats are possible there.
        	slot = rand.nextInt(8);
        	effectOrder[i] = slot + 6;
        }
		
		int particleId = 0;
		int ticker = -1;
		StarType[] starTypes = StarType.values();
		for(int i = 0; i<3; i++){
			// Three rows of 3 or 4 stars each, giving 9 to 12 stars; ticker therefore stays within
			// the 12 entries of effectOrder.
			int n = rand.nextInt(2)+3;
			for(int j = 0; j<n; j++){
				// Positions are laid out on a 320 × 480 grid and then scaled to the screen. For
				// example, row 0, star 0 with n = 3 gives starX = 56 + rand(0..49) and starY = 106
				// + rand(0..49).
				float starX = 80 + j*(n*30-40)-24 + rand.nextInt(50);
				float starY = (110+20+i*125) -24 + rand.nextInt(50);
				float px = starX / 320 * GameConfig.screenWidth;
				float py = starY / 480 * GameConfig.screenHeight; 
				// The minimum delay is 2, so a stored delay is never 0 or 1, the sentinel values
				// that draw checks.
				int delay = 2 + (i*n+j) * 200;
				ticker++;
				for(int k = 0; k<30; k++){
					trajectory.randomizeFall(.4f);
					dustParticles[particleId].start(px, py, delay+trajectory.getDelay(), 
							trajectory.getLifetime(), trajectory.getSpeedX(), trajectory.getSpeedY(), starTypes[effectOrder[ticker]]);	
					particleId++;
				}
				timings[ticker] = delay;	
			}
		}
	}
	
	@Override
	public void layout(RectF frame) {
	}

	@Override
	public void reset(){	
	}
	
	/**
	 * Uses the first free popup, if any, then starts up to 20 burst particles from the first free
	 * slots of the 200.
	 */
	public void emit(StarType starType, float tappedX, long tappedY, int points){
		int idx = 0;
		// Takes the first finished popup; if all 25 are busy, no popup is shown, but the bursts
		// still start.
		while(idx < maxPopups && !popups[idx].isFinished()){idx++;}
		if(idx < maxPopups) popups[idx].show(tappedX, tappedY, points);
		idx = 0;
		for(int i = 0; i<200; i++){
			if(idx<20){
				if(burstParticles[i].isFinished()){
					trajectory.randomizeFall(.4f);
					idx++;
					burstParticles[i].start(tappedX, tappedY, trajectory.getDelay(), 
							trajectory.getLifetime(), trajectory.getSpeedX(), trajectory.getSpeedY(), starType);
				}
			}else break;
		}
	}
	
	public void resetTimer(){
		timeOffset = 0;
	}
	
	@Override
	public void draw(GL10 gl) {
		float rate = 0f;
		// Hit counts 3, 2 and 1 map to rates 3.5, 2 and 1; any other value gives 0. The first
		// frame at value 1 captures timeOffset.
		switch(game.getHitCount()){
		case 3:
			rate = 3.5f;
			break;
		case 2:
			rate = 2;
			break;
		case 1:
			rate = 1;
			if (timeOffset==0) timeOffset = game.getElapsedTime();
			break;
		}
		
		// Time since the first frame at hit count 1; resetTimer zeroes timeOffset so that the next
		// such frame captures it again.
		float newTime = game.getElapsedTime()-timeOffset;
		if (!game.isActionActive()){
			for (int i=0;i<30;i++){
				// Free trail slots are relaunched every frame, but live ones are drawn only when
				// the rate is nonzero, more than 500 has passed since timeOffset, and the hero is
				// not falling down.
				if (jumpParticles[i].isFinished()){
					float startY = 0;
					float startX = 0;
					if (heroState.getState() == ActorState.Climb){
						startY = climbOffset;
						// While climbing, particles start on the outer side of the hero: left of
						// it when it is left of centre, right of it otherwise. Any state not
						// listed here starts at (0, 0).
						if (heroState.getX()<GameConfig.centerX){
							startX = heroState.getX() - climbHalfWidth;
						}else{
							startX = heroState.getX() + climbHalfWidth;
						}
					}else if (heroState.getState() == ActorState.Jump){
						// Subtracting the scroll distance converts the hero's y to screen space.
						startY = heroState.getY() - game.getScrollDistance() - jumpHalfHeight;
						startX = heroState.getX();
					}else if (heroState.getState() == ActorState.TransWaterman){
						startY = heroState.getY() - game.getScrollDistance() - watermanHalfHeight;
						startX = heroState.getX();
					}else if (heroState.getState() == ActorState.TransFireman){
						startY = heroState.getY() - game.getScrollDistance() - fireHalfHeight;
						startX = heroState.getX();
					}else if (heroState.getState() == ActorState.TransStoneman){
						startY = heroState.getY() - game.getScrollDistance() - stoneHalfHeight;
						if (heroState.getX()<GameConfig.centerX){
							startX = heroState.getX() - stoneHalfWidth;
						}else{
							startX = heroState.getX() + stoneHalfWidth;
						}
					}
					trajectory.randomizeLaunch(15f*rate, startX, startY, -.2f, 500);
					if (heroState.getState() == ActorState.Jump) trajectory.setDelay(0f);
					// spawnEffect keeps the last non-null item, so particles keep the previous
					// type while getCurrentItem returns null.
					if (game.getCurrentItem()!=null) spawnEffect = game.getCurrentItem();
					jumpParticles[i].start(trajectory.getOriginX(), trajectory.getOriginY(), trajectory.getDelay(), 
							trajectory.getLifetime(), trajectory.getSpeedX(), trajectory.getSpeedY(), spawnEffect);
				}else{
					if(rate!=0 && newTime > 500 && heroState.getState() != ActorState.Falldown){
						jumpParticles[i].draw(gl);
					}
				}
			}
		}
		if (game.isWaiting()){
			int idx = 0;
			for(int i=0; i<maxPopups; i++){
				if(popups[i].isFinished()){
					popups[i].show(game.getTouchX(), game.getTouchY(), game.getTouchScore());
					break;
				}
				idx++;
				if(idx == maxPopups)break;
			}

			// When no star is pending, the bursts reuse the previous currentEffect.
			StarType effect = game.takePendingStar();
			if(effect!=null){ 
				currentEffect = effect;
			}
			
			idx = 0;
			for(int i = 0; i<200; i++){
				if(idx<20){
					if(burstParticles[i].isFinished()){
						trajectory.randomizeFall(.4f);
						idx++;
						burstParticles[i].start(game.getTouchX(), game.getTouchY(), trajectory.getDelay(), 
								trajectory.getLifetime(), trajectory.getSpeedX(), trajectory.getSpeedY(), currentEffect);
					}
				}else break;
			}
			// Clearing the flag makes the pending tap be handled only once.
			game.setWaiting(false);
		}
		
		
		for (int i=0;i<200;i++){
			if (!burstParticles[i].isFinished()){
				burstParticles[i].draw(gl);
			}
		}
		
		for (int i=0;i<maxPopups;i++){
			if (!popups[i].isFinished()){
				popups[i].draw(gl);
			}
		}
		
		if(startFlag){
			// startAt is taken on the first draw after start(), and the dust delays are measured
			// from it.
			startAt = game.getElapsedTime();
			startFlag = false;
		}
		
		if(flashing){
			for(int i = 0; i<20; i++){
				if (timings[i] == 0) break;
				if (timings[i]!=0&&timings[i]!=1){
					// Each star's sound plays once; its entry is then set to 1 so it is skipped on
					// later frames.
					if ((int)(game.getElapsedTime()-startAt)>timings[i]) {
						game.playSound(SoundEffects.firecrackerSound);
						timings[i]=1;
					}
				}
				if (timings[i] == 0) break;
			}
			for(int i = 0; i<600; i++){
				if(!dustParticles[i].isFinished()){
					dustParticles[i].draw(gl);
				}
			}
			
			// elapsedTime advances only while flashing, so active ends after 1000 and flashing
			// after 3000 of accumulated steps.
			elapsedTime += game.getElapsedStep();
			if(elapsedTime - startTime > 1000){
				active = false;
			}
			
			if(elapsedTime - startTime > 3000){
				flashing = false;
			}
		
		}
	}

	private void initPools() {
		currentEffect = null;
		spawnEffect = null;
		for (int i=0;i<30;i++){
			// Each slot is created and started with zero values and a null type, so every slot
			// exists before draw and emit call isFinished on it. The null checks fill only empty
			// slots.
			if ((jumpParticles[i]==null)){
				jumpParticles[i] = new SpriteAnimation(game, resources);
				jumpParticles[i].start(0f, 0f, 0f, 0f, 0f, 0f, null);
			}
		}
		for (int i=0;i<200;i++){
			if (burstParticles[i]==null){
				burstParticles[i] = new SpriteAnimation(game, resources);
				burstParticles[i].start(0f, 0f, 0f, 0f, 0f, 0f, null);
			}
		}
		for (int i=0;i<600;i++){
			if (dustParticles[i]==null){
				dustParticles[i] = new SpriteAnimation(game, resources);
				dustParticles[i].start(0f, 0f, 0f, 0f, 0f, 0f, null);
			}
		}
		for (int i=0;i<maxPopups;i++){
			if (popups[i]==null){
				popups[i] = new ScorePopup(game, resources);
				popups[i].show(0f, 0f, -1);
			}
		}
		
		// layoutParticles runs only from here, so the dust layout and its timings are computed
		// once per instance.
		effectOrder = new int[12];
		layoutParticles();
	}	
	
	/**
	 * start() only sets flags and times; the show itself runs inside draw on the following frames.
	 */
	public void start(){
		startFlag = true;
		active = true;
		flashing = true;
		startTime = game.getElapsedTime();
		elapsedTime = startTime;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isLongElapsed(){
		// Compares against the same accumulated elapsedTime, which stops growing once flashing
		// ends.
		return elapsedTime - startTime > 2500;
	}
	
}
