/*
 * Pools sprites by type for reuse. Each obtain method pops a stored instance of its type, or
 * constructs one with the sprite sheets and scene when the stack is empty. It then reinitialises
 * the sprite through that type's own start, reset, spawn, launch or setup call before returning
 * it. recycle is the way back in: GameScene.removeObject passes every removed element, and recycle
 * pushes it onto the stack matching its type. The stacks have no size limit and are last in, first
 * out, so the most recently released sprite is handed out next. An obtain call only prepares the
 * sprite; it does not add it to the scene.
 */
package com.melverio.game.cityjumper.scene;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.sprites.BadguyStar;
import com.melverio.game.cityjumper.sprites.BadguyStar2;
import com.melverio.game.cityjumper.sprites.BalconyStar;
import com.melverio.game.cityjumper.sprites.BirdStar;
import com.melverio.game.cityjumper.sprites.BirdStar2;
import com.melverio.game.cityjumper.sprites.DartStar;
import com.melverio.game.cityjumper.sprites.MammalStar;
import com.melverio.game.cityjumper.sprites.ScrollingStar;
import com.melverio.game.cityjumper.sprites.ShellStar;
import com.melverio.game.cityjumper.sprites.TimedSpark;
import com.melverio.game.cityjumper.sprites.TimedSprite;

import java.util.Random;
import java.util.Stack;

// Keeps released sprites per type so they can be reused instead of allocated again.
public class SpritePool {
	
	/**
	 * The scene and sheets are passed to every new sprite this pool constructs.
	 */
	private GameScene gameScene;
	private SpriteSheetList app;
	
	/**
	 * One stack per pooled type, filled only by recycle and drained only by the matching obtain
	 * method.
	 */
	private Stack timedSpriteStack = new Stack();
	private Stack birdStar2Stack = new Stack();
	private Stack mammalStarStack = new Stack();
	private Stack badguyStar2Stack = new Stack();
	private Stack dartStarStack = new Stack();
	private Stack shellStarStack = new Stack();
	private Stack balconyStarStack = new Stack();
	private Stack scrollingStarStack = new Stack();
	private Stack badguyStarStack = new Stack();
	private Stack timedSparkStack = new Stack();
	private Stack birdStarStack = new Stack();
	
	public SpritePool(GameScene gameScene, SpriteSheetList app){
		this.gameScene = gameScene;
		this.app = app;
	}
	

	public BadguyStar obtainBadguyStar(float centerY, boolean leftSide){
		BadguyStar sprite;
		
		// When the stack is empty a fresh BadguyStar is built, so callers get a sprite either way.
		// start(centerY, leftSide) then sets its position and side.
		if(badguyStarStack.isEmpty()){
			sprite = new BadguyStar(app, gameScene);
		} else {
			sprite = (BadguyStar)badguyStarStack.pop();
		}
		sprite.start(centerY, leftSide);
		return sprite;
	}
	

	public TimedSpark obtainTimedSpark(float scrollY, Random generator){
		TimedSpark sprite;
		
		if(timedSparkStack.isEmpty()){
			sprite = new TimedSpark(app, gameScene);
		} else {
			sprite = (TimedSpark)timedSparkStack.pop();
		}
		// A TimedSpark takes the caller's Random, so its setup draws from the same generator as
		// the rest of spawning.
		sprite.start(scrollY, generator);
		return sprite;
	}
	

	public BirdStar obtainBirdStar(float scrollY, float playerX){
		BirdStar sprite;
		
		if(birdStarStack.isEmpty()){
			sprite = new BirdStar(app, gameScene);
		} else {
			sprite = (BirdStar)birdStarStack.pop();
		}
		// spawn places the BirdStar relative to the current scroll and the player's x.
		sprite.spawn(scrollY, playerX);
		return sprite;
	}
	

	public ScrollingStar obtainScrollingStar(float x, float y, float dx, float dy, float delay){
		ScrollingStar sprite;
		
		if(scrollingStarStack.isEmpty()){
			sprite = new ScrollingStar(app, gameScene);
		} else {
			sprite = (ScrollingStar)scrollingStarStack.pop();
		}
		// Both fresh and reused ScrollingStars are reinitialised with the same start call, so no
		// state from a previous use is kept past it.
		sprite.start(x, y, dx, dy, delay);
		return sprite;
	}
	

	public TimedSprite obtainTimedSprite(long scrollY, Random generator){
		TimedSprite sprite;
		
		if(timedSpriteStack.isEmpty()){
			sprite = new TimedSprite(app, gameScene);
		} else {
			sprite = (TimedSprite)timedSpriteStack.pop();
		}
		sprite.setup(scrollY, generator);
		return sprite;
	}

	public BirdStar2 obtainBirdStar2(long scrollY, Random generator, float scrollDistance){
		BirdStar2 sprite;
		
		if(birdStar2Stack.isEmpty()){
			sprite = new BirdStar2(app, gameScene);
		} else {
			sprite = (BirdStar2)birdStar2Stack.pop();
		}
		// The side is a coin flip from the caller's generator; each call consumes exactly one
		// nextBoolean.
		sprite.reset(scrollY, generator.nextBoolean(), scrollDistance);
		return sprite;
	}

	public BadguyStar2 obtainBadguyStar2(long scrollY, boolean onLeft){
		BadguyStar2 sprite;
		
		if(badguyStar2Stack.isEmpty()){
			sprite = new BadguyStar2(app, gameScene);
		} else {
			sprite = (BadguyStar2)badguyStar2Stack.pop();
		}
		sprite.reset(scrollY, onLeft);
		return sprite;
		
	}

	public DartStar obtainDartStar(long scrollY, boolean toLeft, float scrollDistance, float launchHeight, float arrivalHeight){
		DartStar sprite;
		
		if(dartStarStack.isEmpty()){
			sprite = new DartStar(app,gameScene);
		} else {
			sprite = (DartStar)dartStarStack.pop();
		}
		// The DartStar is launched with both its start and end heights, plus the scroll distance
		// at launch.
		sprite.launch(scrollY, toLeft, scrollDistance, launchHeight, arrivalHeight);
		return sprite;
	} 

	public ShellStar obtainShellStar(long scrollY, Random generator){
		ShellStar sprite;
		
		if(shellStarStack.isEmpty()){
			sprite = new ShellStar(app,gameScene);
		} else {
			sprite = (ShellStar)shellStarStack.pop();
		}
		sprite.reset(scrollY, generator.nextBoolean());
		return sprite;
	}

	public MammalStar obtainMammalStar(long scrollY, Random generator, float speed){
		MammalStar sprite;
		
		if(mammalStarStack.isEmpty()){
			sprite = new MammalStar(app,gameScene);
		} else {
			sprite = (MammalStar)mammalStarStack.pop();
		}
		// The MammalStar gets a random side and the caller's speed.
		sprite.start(scrollY, generator.nextBoolean(), speed);
		return sprite;
	}

	public BalconyStar obtainBalconyStar(long scrollY, Random generator){
		BalconyStar sprite;
		
		if(balconyStarStack.isEmpty()){
			sprite = new BalconyStar(app,gameScene);
		} else {
			sprite = (BalconyStar)balconyStarStack.pop();
		}
		sprite.reset(scrollY, generator.nextBoolean());
		return sprite;
	}

	/**
	 * Tests types in a fixed order and uses the first match, so a type that is also a subclass of
	 * a later type is pooled under the earlier one. An element of no listed type is not stored and
	 * is dropped from the pool.
	 */
	public void recycle(final Element obj){
		if(obj instanceof TimedSprite){
			timedSpriteStack.add((TimedSprite) obj);
		}else if(obj instanceof BirdStar2){
			birdStar2Stack.add((BirdStar2) obj);
		}else if(obj instanceof MammalStar){
			mammalStarStack.add((MammalStar) obj);
		}else if(obj instanceof BadguyStar2){
			badguyStar2Stack.add((BadguyStar2) obj);
		}else if(obj instanceof DartStar){
			dartStarStack.add((DartStar) obj);
		}else if(obj instanceof ShellStar){
			shellStarStack.add((ShellStar) obj);
		}else if(obj instanceof BalconyStar){
			balconyStarStack.add((BalconyStar) obj);
		}else if(obj instanceof ScrollingStar){
			scrollingStarStack.add((ScrollingStar) obj);
		}else if(obj instanceof BadguyStar){
			badguyStarStack.add((BadguyStar) obj);
		}else if(obj instanceof TimedSpark){
			timedSparkStack.add((TimedSpark) obj);
		}else if(obj instanceof BirdStar){
			birdStarStack.add((BirdStar) obj);
		}
	}
	
}
