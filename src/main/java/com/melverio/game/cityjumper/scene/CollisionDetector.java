/*
 * Detects the climber's contacts once per update, in two passes. findCollision stores the scene
 * and climber, lays out the player rect and first runs checkCollisions against the group for the
 * spawner's current phase: vehicle, shooter or player group. That pass only calls into the scene,
 * climber and ComboTracker; it returns nothing. It then scans the object list and returns the
 * first element whose rect touches the player. It also leaves the centre of the last laid-out
 * element in centerX and centerY, which GameScene.addScore reads afterwards.
 */
package com.melverio.game.cityjumper.scene;

import android.graphics.RectF;

import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.actor.Climber;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.sprites.MammalStar;
import com.melverio.game.cityjumper.sprites.TimedSprite;
import com.melverio.game.cityjumper.sprites.Vehicle;

import java.util.List;

public class CollisionDetector {

	/**
	 * Assigned anew by every findCollision call before checkCollisions runs, so checkCollisions
	 * always sees the scene and climber of the current frame.
	 */
	private GameScene scene;
	
	private Climber climber;
	/**
	 * The three rects are reused on every call, so no RectF is allocated per frame. objectRect is
	 * also written by the MammalStar branch of checkCollisions, but findCollision overwrites it
	 * per element afterwards.
	 */
	private RectF playerRect = new RectF();
	private RectF objectRect = new RectF();
	private RectF tempRect = new RectF();
	/**
	 * Centre of the most recent rect laid out in the element loop, in scene coordinates (not yet
	 * reduced by the scroll distance).
	 */
	private float centerX;
	private float centerY;
	

	// Checks the player against the group that is currently active in the obstacle spawner.
	private void checkCollisions(RectF targetRect){
		
		// Nothing is checked while the spawner is idle, and a phase other than 0, 1 or 2 falls
		// through the switch with no effect.
		if(scene.getObstacleSpawner().isBusy()){
			switch(scene.getObstacleSpawner().getPhase()){
			
			case 0:
				{Vehicle vehicle = scene.getVehicle();
				
				// A dying vehicle ends the whole check here; the method has no work after the
				// switch, so this return has the same effect as a break.
				if(vehicle.isDying())
					return;
				

				if(climber.getState() == ActorState.Climb){
					if(false == climber.isFading()){
						// The vehicle only hurts a climbing player on its final frame. A shelled
						// player absorbs the hit: the shell goes and hitVehicle(1) replaces the
						// fall.
						if(vehicle.isFinalFrame()){
							vehicle.layout(tempRect);
							if(intersects(targetRect,tempRect)){
								if(climber.hasShell()){
									climber.stopShell();
									scene.getComboTracker().hitVehicle(1);
								}else
									scene.fallDown();
							}
						}
					}
				}else{
					// A player who is not climbing, for example one mid-jump, scores off the
					// vehicle instead of being hurt by it.
					if(scene.getActionController().isActive() && 
							scene.getActionController().getCurrentClass().equals(MammalStar.class)){
						// While a MammalStar action is current, touching either the body or the
						// layout rect gives hitVehicle(2).
						vehicle.fillBodyRect(objectRect);
						vehicle.layout(tempRect);
						if(
							intersects(targetRect,objectRect) ||
							intersects(targetRect,tempRect)
							)
							scene.getComboTracker().hitVehicle(2);
					}else{
						vehicle.layout(tempRect);
						if(intersects(targetRect,tempRect))
							scene.getComboTracker().onAction(0);
					}
				}
				break;}
				
			case 1:
				// A dead shooter is skipped; otherwise any touch on its layout rect counts as
				// action 1.
				if(scene.getShooter().isDead())
					break;
				
				scene.getShooter().layout(tempRect);
				if(intersects(targetRect,tempRect))
					scene.getComboTracker().onAction(1);
				break;
				
			case 2:
				if(scene.getPlayerGroup().isDead())
					break;
				
				// A touch on the group's body while it is hittable takes precedence over the
				// scoring touch below.
				if(scene.getPlayerGroup().isHittable()){
					scene.getPlayerGroup().fillBodyRect(tempRect);
					if(intersects(targetRect,tempRect)){
						if(false == climber.isFading() && 
							!scene.getActionController().isActive()){
							if(climber.hasShell())
								climber.stopShell();
							scene.fallDown();
						}
						// This break leaves the switch, so a body hit never also reaches
						// onAction(2). That holds even when fading or an active action prevented
						// the fall.
						break;
					}
				}
				scene.getPlayerGroup().layout(tempRect);
				if(intersects(targetRect,tempRect))
					scene.getComboTracker().onAction(2);
				break;
			}
			
		}
		return;
	}
	

	public float getCenterX(){
		return centerX;
	}
	

	public float getCenterY(){
		return centerY;
	}
	

	/**
	 * Returns the first non-TimedSprite element in list order that touches the player, or null
	 * when none does or the list is empty. Later overlapping elements are not reported in the same
	 * call.
	 */
	public Element findCollision(Climber player, List objects, GameScene gameScene){
		scene = gameScene;
		climber = player;
		player.layout(playerRect);
		checkCollisions(playerRect);
		for(int i = 0; i < objects.size(); i++){
			Element element = (Element) objects.get(i);
			
			// TimedSprite elements are never collision results and do not update centerX or
			// centerY.
			if(element instanceof TimedSprite)
				continue;
			
			element.layout(objectRect);
			// Computed before the intersect test, so on a null return the centre still holds the
			// last element checked. For a rect from left 40 to right 60 and top 100 to bottom 140,
			// the centre is (50, 120).
			centerX = (objectRect.left + objectRect.right) / 2.0f;
			centerY = (objectRect.top + objectRect.bottom) / 2.0f;
			
			if(!intersects(playerRect, objectRect))
				continue;
			
			return element;
		}
		return null;
	}
	

	/**
	 * Returns false only when rect1 lies wholly right of, left of, below or above rect2. Touching
	 * edges count as overlap: rect1 spanning 10 to 20 and rect2 spanning 0 to 10 on x fail both
	 * horizontal tests, so the result is true.
	 */
	boolean intersects(RectF rect1, RectF rect2){
		
		if(rect1.left > rect2.right && rect1.right > rect2.left)
			return false;
		else if(rect1.left < rect2.right && rect1.right < rect2.left)
			return false;
		else if(rect1.top > rect2.bottom && rect1.bottom > rect2.top)
			return false;
		else if(rect1.top < rect2.bottom && rect1.bottom < rect2.top)
			return false;
		else
			return true;
	}

}
