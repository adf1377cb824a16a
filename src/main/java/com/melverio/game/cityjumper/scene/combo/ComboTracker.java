/*
 * Decides what each collision does from the object's type and the climber's state: the object is
 * removed, a shell is used up, the climber falls, or the event is passed to the action controller.
 * applyObject then scores impacts and advances whichever streak a begin method has started, and
 * onAction turns input codes into damage on the shooter, the player group or the vehicle. Each
 * streak is a flag, a counter and a target, and one taskSlot is shared by all of them. The armed
 * flag is set by arm and cleared by any counted impact that is not a shell.
 */
package com.melverio.game.cityjumper.scene.combo;

import com.melverio.game.cityjumper.actor.ActionController;
import com.melverio.game.cityjumper.actor.ActorState;
import com.melverio.game.cityjumper.actor.Climber;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.sprites.BadguyStar;
import com.melverio.game.cityjumper.sprites.BadguyStar2;
import com.melverio.game.cityjumper.sprites.BalconyStar;
import com.melverio.game.cityjumper.sprites.BirdStar;
import com.melverio.game.cityjumper.sprites.BirdStar2;
import com.melverio.game.cityjumper.sprites.DartStar;
import com.melverio.game.cityjumper.sprites.MammalStar;
import com.melverio.game.cityjumper.sprites.ScrollingStar;
import com.melverio.game.cityjumper.sprites.ShellStar;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.sound.SoundData;

/**
 * Routes collisions and input actions for the climber and counts collection streaks. Finishing a
 * streak rewards the task slot saved when the streak began.
 */
public class ComboTracker
{
    private int badguyCount;
    private int badguyTarget;
    private int shellCount;

    private int birdCount;
    
    private int mammalCount;
    private int mammalTarget;

	private int dartCount;
	private int dartTarget;

    private int shellTarget;

    private boolean shellActive;
	private boolean mammalActive;
    private boolean birdActive;
	private boolean dartActive;

	private boolean badguyActive;

    private int birdTarget;
    /**
     * All streaks share this value, so starting one streak overwrites the slot saved by another.
     */
    private int taskSlot;
    /**
     * Set only by arm(); countStreak clears it when an impact with a non-shell object is counted,
     * so it survives only a run of shell impacts.
     */
    private boolean armed;
    private GameScene world;
    private ActionController stage;
    private Climber player;

    public ComboTracker(GameScene gs, Climber climb, ActionController ac)
    {
        world = gs;
        player = climb;
        stage = ac;

		badguyActive = false;
		shellActive = false;
		dartActive = false;
        mammalActive = false;
        birdActive = false;
    }

    /**
     * Score, sound and pending star all come from the element itself, so each star type carries
     * its own reward.
     */
    private void award(int count, SoundData data, StarType star)
    {
        world.addScore(count);
        world.playSound(data);
        world.setPendingStar(star);
    }

    private void countStreak(Element e)
    {

		// Only the first active streak in this chain is checked per impact. If a dart streak and a
		// mammal streak are both on, a MammalStar impact advances nothing until the dart streak
		// finishes.
		if(dartActive)
		{
			if(e instanceof DartStar)
			{
		        dartCount++;
		        // Uses >=, so a target of 0 or less ends the streak on the first matching impact.
		        if(dartCount >= dartTarget)
		        {
		            dartActive = false;
		            world.getTaskManager().rewardTask(taskSlot);
		        }
			}
		}
        else if(mammalActive)
        {
            if(e instanceof MammalStar)
            {
                mammalCount++;
                if(mammalCount >= mammalTarget)
                {
                    mammalActive = false;
                    world.getTaskManager().rewardTask(taskSlot);
                }
            }

        }
        else if(birdActive)
        {
            if(e instanceof BirdStar2)
            {
                birdCount++;
                if(birdCount >= birdTarget)
                {
                    birdActive = false;
                    world.getTaskManager().rewardTask(taskSlot);
                }
            }

        }
		else if(badguyActive)
        {
            if(e instanceof BalconyStar || e instanceof BadguyStar2 || e instanceof BadguyStar)
            {
                badguyCount++;
                if(badguyCount >= badguyTarget)
                {
                    badguyActive = false;
                    world.getTaskManager().rewardTask(taskSlot);
                }
            }
        }
		else if(shellActive)
        {
            if(e instanceof ShellStar)
            {
                shellCount++;
                if(shellCount >= shellTarget)
                {
                    shellActive = false;
                    world.getTaskManager().rewardTask(taskSlot);
                }
            }
        }

        // The arm state is cleared even when no streak is active, because this check sits outside
        // the chain.
        if(armed && !(e instanceof ShellStar))
        {
            armed = false;
        }
    }

    private void hitShooter(int amt)
    {
        // Hits on a shooter that is not vulnerable are dropped, not queued.
        if(world.getShooter().isVulnerable())
        {
            world.getShooter().takeHit(amt);
        }
    }

    private void hitPlayerGroup(int amt)
    {
        if(world.getPlayerGroup().isHittable())
        {
            world.getPlayerGroup().applyDamage(amt);
        }
    }

    public void arm()
    {
        armed = true;
    }

    /**
     * Actions are ignored while falling down. Action 1 hits the shooter, and 2 hits the player
     * group unless climbing. Action 0 hits the vehicle for 2 when the stage is active, or for 1
     * mid-jump. Other values do nothing.
     */
    public void onAction(int action)
    {
        if(player.getState() == ActorState.Falldown)
        {
            return;
        }

        switch(action)
        {
        case 1:
            hitShooter(1);
            break;
        case 2:
            if(player.getState() == ActorState.Climb)
            {
                break;
            }
            hitPlayerGroup(1);
            break;
        // The stage check comes first, so an action during an active stage deals 2 even mid-jump;
        // outside the stage it deals 1 only while jumping.
        case 0:
            if(stage.isActive())
            {
                hitVehicle(2);
            }
            else if(player.getState() == ActorState.Jump)
            {
                hitVehicle(1);
            }
            break;
        }


    }

    /**
     * Each begin call resets its count and replaces taskSlot.
     */
    public void beginDartStreak(int slot, int count)
    {
        dartCount = 0;
        dartActive = true;
        taskSlot = slot;
        dartTarget = count;
    }

	/**
	 * A null element is ignored. Every other path either returns early while the climber is fading
	 * or removes the object, with false only for a newly picked-up shell.
	 */
	public void onObject(Element e)
	{
        if(e == null)
        {
            return;
        }
        
		// Shells are handled before the stage check, so they still count while the stage is
		// active. A shell met while one is already on is only removed.
		if(e instanceof ShellStar)
		{
			if(!player.hasShell())
			{
				player.startShell();
				// The shell streak is also counted here, at pickup, which also ends it once the
				// target is reached.
				if(shellActive)
				{
			        shellCount++;
			        if(shellCount >= shellTarget)
			        {
			            shellActive = false;
			            world.getTaskManager().rewardTask(taskSlot);
			        }
				}
				world.removeObject(e, false);
			}
			else
			{
				world.removeObject(e, true);
			}
			return;
		}
        
        // While the stage is active, every non-shell object, badguys included, is removed with no
        // score, damage or fall.
        if(stage.isActive())
        {
            world.removeObject(e, true);
            return;                    
        }
        
        if(e instanceof BalconyStar
                || e instanceof BadguyStar2 
                || e instanceof BadguyStar)
        {
            // While fading, badguys are left in place rather than removed. The shell absorbs one
            // hit and then ends; otherwise the climber falls.
            if(player.isFading())
            {
                return;
            }
            
            if(player.hasShell())
            {
                world.removeObject(e, true);
                player.stopShell();
            }
            else
            {
                world.fallDown();
            }
            return;
        }
		// While jumping, darts, BirdStar2 and mammals are handed to the stage before removal, and
		// a ScrollingStar only adds a mammal hit; nothing here makes the climber fall.
		if(player.getState() == ActorState.Jump)
        {
			if((e instanceof DartStar) 
                    || (e instanceof BirdStar2)
                    || (e instanceof MammalStar))
            {
                stage.handleEvent(e);
                world.removeObject(e, true);
            }
			else if(e instanceof ScrollingStar)
            {
                stage.countMammalHit();
                world.removeObject(e, true);
            }
			else
            {
				world.removeObject(e, true);
            }
        }
		else if(player.getState() == ActorState.Climb)
        {
			// While climbing, each of these objects needs the shell on, which it uses up.
			// Without the shell the climber falls.
			if(player.isFading())
            {
				return;
            }
			if((e instanceof DartStar) 
                    || (e instanceof BirdStar2)
                    || (e instanceof MammalStar))
			{
				// With a shell the object is removed before the stage sees it, and the shell ends
				// after a single object.
				if(player.hasShell())
                {
					world.removeObject(e, true);
                    stage.handleEvent(e);
					player.stopShell();
                }
				else
                {
					world.fallDown();
                }
			}
			else if(e instanceof ScrollingStar)
            {
                if(player.hasShell())
                {
                    world.removeObject(e, true);
                    stage.countMammalHit();
                    player.stopShell();
                }
                else
                {
                    world.fallDown();
                }
            }
			else if(e instanceof BirdStar)
            {
                if(player.hasShell())
                {
                    world.removeObject(e, true);
                    player.stopShell();
                }
                else
                {
                    world.fallDown();
                }
            }
			else
            {
				world.removeObject(e, true);
            }
        }
		else
        {
			// Any state other than Jump or Climb, Falldown included, just removes the object.
			world.removeObject(e, true);
        }
    }

    /**
     * Only impacts advance streaks and score, and the streak is counted before the award.
     */
    public void applyObject(Element e, boolean isImpact)
    {
        if(isImpact)
        {
            countStreak(e);

            award(e.getScoreValue(), e.getHitSound(), e.getStarType());
        }
    }

    public void hitVehicle(int amt)
    {
        if(world.getVehicle().isHittable())
        {
            world.getVehicle().applyDamage(amt);
        }
    }

    public void beginBirdStreak(int slot, int count)
    {
        birdActive = true;
        birdCount = 0;
        taskSlot = slot;
        birdTarget = count;
    }

    public boolean isArmed()
    {
        return armed;
    }

    /**
     * The parameter shadows the field, hence the this qualifier.
     */
    public void beginMammalStreak(int taskSlot, int count)
    {
        mammalCount = 0;
        mammalActive = true;
        this.taskSlot = taskSlot;
        mammalTarget = count;
    }
	
	
	public void beginBadguyStreak(int taskSlot, int count)
	{
		this.taskSlot = taskSlot;
		badguyActive = true;
		badguyCount = 0;
		badguyTarget = count;
	}
	
	
	public void beginShellStreak(int taskSlot, int count)
	{
	    this.taskSlot = taskSlot;
	    shellActive = true;
	    shellCount = 0;
	    shellTarget = count;
	}
}
