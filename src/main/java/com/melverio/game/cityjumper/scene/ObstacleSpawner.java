package com.melverio.game.cityjumper.scene;

import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.sprites.PlayerGroup;
import com.melverio.game.cityjumper.sprites.Shooter;
import com.melverio.game.cityjumper.sprites.Vehicle;
import com.melverio.game.cityjumper.scene.generator.ObstacleGenerator;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Removes objects that have scrolled past and decides, once per call, whether to add a regular
 * obstacle. While the current phase's group is started, regular spawning is suppressed.
 */
public class ObstacleSpawner
{
    /**
     * This buffer is static, so it is shared by every instance. It starts with 20 slots and
     * doubles when more objects are left behind in one call.
     */
    private static Element[] removeBuf = new Element[20];
    private GameScene world;
    private int phase = 0;


    public ObstacleSpawner(GameScene gs)
    {
        world = gs;
        // The first vehicle is scheduled at distance 8000 before any phase check runs.
        world.getVehicle().launch(8000f);
    }

    /**
     * Returns true only while the current phase's group is started. When that group is idle and
     * dist is positive, it is scheduled 5000..5999 ahead, or 6000..6999 ahead for the player
     * group. At dist 1200 the vehicle comes at 6200..7199. Phases past 2 never block.
     */
    private boolean checkPhase(float dist)
    {
        switch(phase)
        {
        case 0:
            Vehicle vehicle = world.getVehicle();
            if(vehicle.isStarted())
            {
                return true;
            }
            else if(vehicle.isActive())
            {
            }
            else if(dist > 0)
            {
                vehicle.launch(dist + 5000 + world.getRandom().nextInt(1000));
            }
            return false;

        case 1:
            Shooter shooter = world.getShooter();
            if(shooter.isStarted())
            {
                return true;
            }
            else if(shooter.isSpawned())
            {
            }
            else if(dist > 0)
            {
                shooter.respawn(dist + 5000 + world.getRandom().nextInt(1000));
            }
            return false;

        case 2:
            PlayerGroup pg = world.getPlayerGroup();
            if(pg.isStarted())
            {
                return true;
            }
            else if(pg.isActive())
            {
            }
            else if(dist > 0)
            {
                pg.launch(6000 + dist + world.getRandom().nextInt(1000));
            }
            return false;
        default:
            break;
        }

        return false;
    }

    public void spawnObstacles(SpritePool pool, ObstacleGenerator generator)
    {
        int removeCount = 0;
        List<Element> objs = world.getObjectList();
        // Largest radius among the active objects still ahead. It stays 0 when none are active.
        float farthest = 0f;
        int activeCount = 0;

        // objects behind the scroll position are collected first and removed after the scan
        for(int i = objs.size() - 1; i >= 0; i--)
        {
            Element e = objs.get(i);
            if(e.getTopY() < world.getScrollDistance())
            {
                if(removeCount == removeBuf.length)
                {
                    removeBuf = Arrays.copyOf(removeBuf, removeCount * 2);
                }
                removeBuf[removeCount++] = e;
            }
            else if(e.isActive())
            {
                activeCount++;
                float rad = e.getTopY();
                if(farthest < e.getTopY())
                {
                    farthest = rad;
                }
            }
        }

        for(int i = 0; i < removeCount; i++)
        {
            world.removeObject(removeBuf[i], false);
        }

        boolean needsObject = true;

        // isActive turns spawning off, but isLongElapsed turns it back on, so isLongElapsed wins
        // when both hold.
        if(needsObject && world.getParticles().isActive())
        {
            needsObject = false;
        }

        if(!needsObject && world.getParticles().isLongElapsed())
        {
            needsObject = true;
        }

        // checkPhase only runs when spawning is wanted, so special groups are also scheduled only
        // then.
        if(needsObject && !checkPhase(world.getScrollDistance()))
        {
            // A regular obstacle needs fewer than 7 active objects, a positive gap, a 30% roll,
            // and a scroll distance of at least 400.
            if(activeCount < 7)
            {
                Random rand = world.getRandom();
                // The third argument is the roll that computeGap compares against its per-distance
                // spawn chance.
                long plane = generator.computeGap(farthest, rand, rand.nextInt(100));
                if(plane > 0)
                {
                    if(rand.nextInt(100) >= 70)
                    {
                        if(world.getScrollDistance() < 400f)
                        {
                            return;
                        }
                        else
                        {
                            generator.spawnBlock(pool, plane, rand);
                        }
                    }
                }
            }
        }
    }

    public boolean isBusy()
    {
        return world.getVehicle().isStarted() || world.getShooter().isStarted()
            || world.getPlayerGroup().isStarted();
    }

    public boolean isSpecialActive()
    {
        return world.getShooter().isStarted();
    }

    public int getPhase()
    {
        return phase;
    }

    public void advancePhase()
    {
        phase++;
    }
}
