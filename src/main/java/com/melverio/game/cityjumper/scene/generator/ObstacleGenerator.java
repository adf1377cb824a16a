/*
 * Places new obstacle rows ahead of the scroll position and fills each row with a mix of obstacles
 * that grows harder with distance. computeGap picks the row's position, or -1 when no row is due,
 * from the farthest active object and the scroll distance. spawnBlock then picks percentage
 * thresholds by distance band, and rollObstacle rolls against them to add sprites from the pool to
 * the scene.
 */
package com.melverio.game.cityjumper.scene.generator;

import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.cityjumper.scene.SpritePool;
import com.melverio.game.config.GameConfig;

import java.util.Random;

public class ObstacleGenerator
{
    private GameScene world;

    public ObstacleGenerator(GameScene theWorld)
    {
        world = theWorld;
    }

    public long computeGap(float from, Random rand, int roll)
    {
        long plane = -1;
        float dist = world.getScrollDistance();
        
        // Grows with the log of distance and is capped at 190, which it reaches near a distance of
        // 66,000. At 20000 it is about 76, so the row sits at least 214 past from and gets up to
        // 106 extra.
        float variance = (float) (Math.log(world.getScrollDistance()) * 94.79 - 862.32);
        // Grows linearly by 3 per 1000 of distance; at 14999 it truncates to 44, which leaves a
        // bound of 116 in the middle band.
        float changeVariance = (world.getScrollDistance() / 1000.0f) * 3.0f;

        if(variance > 190f)
        {
            variance = 190f;
        }
        // Below 5000 a row is made on half the rolls and below 15000 on 70 of them; past 15000
        // there is always a row. The max keeps each row at least MIN_GAP past the scroll position.
        if(dist < 5000f)
        {
            if(roll < 50)
            {
                plane = (long)(Math.max(from + 300 - (int) changeVariance, dist + GameConfig.MIN_GAP)
                    + rand.nextInt(160));
            }
        }
        else if(dist < 15000f)
        {
            if(roll < 70)
            {
                plane = (long)(Math.max(from + 290 - (int) changeVariance, dist + GameConfig.MIN_GAP)
                    + rand.nextInt(160 - (int) changeVariance));
            }
        }
        else
        {
            // variance is not used in the near bands, where a distance of 0 would make the log
            // negative infinity.
            plane = (long)(Math.max(from + 290 - variance, dist + GameConfig.MIN_GAP)
                + rand.nextInt(145 - (int) (variance / 2.0f)));
        }

        return plane;
    }

    public void rollObstacle(int spike, int barStart, int barBlock, int swingStar, int swingStop, 
            Random rand, SpritePool pool, long plane)
    {
        // module 0..99 is checked against thresholds that must rise in order. With spawnBlock's
        // values at 3000, 0..38 spawns a timed sprite, 39..66 a mammal, 67..93 a bar and 94..99 a
        // balcony. The shell branch never runs there, because swingStar is 0, and a module at or
        // above swingStop spawns nothing.
        float module = rand.nextInt(100);
        int dice;
        if(module < spike)
        {
            // The timed sprite is always added, and a BirdStar2 is added on 60, 65 or 70 percent
            // of rolls as distance passes 400, 10500 and 25500; there is none at 400 or below.
            dice = rand.nextInt(100);
            world.addObject(pool.obtainTimedSprite(plane, rand));
            if(world.getScrollDistance() > 25500f)
            {
                if(dice < 70)
                {
                    world.addObject(pool.obtainBirdStar2(plane, rand,
                            world.getScrollDistance()));
                }
            }
            else if(world.getScrollDistance() > 10500f)
            {
                if(dice < 65)
                {
                    world.addObject(pool.obtainBirdStar2(plane, rand,
                            world.getScrollDistance()));
                }
            }
            else if(world.getScrollDistance() > 400f)
            {
                if(dice < 60)
                {
                    world.addObject(pool.obtainBirdStar2(plane, rand,
                            world.getScrollDistance()));
                }
            }
        }
        else if(module < barStart)
        {
            if(world.getScrollDistance() < 25500f)
            {
                world.addObject(pool.obtainMammalStar(plane, rand, 0.3f));
            }
            else
            {
                world.addObject(pool.obtainMammalStar(plane, rand, 0.55f));
            }
        }
        else if(module < barBlock)
        {
            float shift = GameConfig.BAR_SHIFT;
            // The badguy and the dart share one side. Below 10000 the dart span is the easy span
            // less 100, below 20000 it is the easy span less 0..99, and beyond that it is the hard
            // span.
            float side = rand.nextBoolean() ? 1f : -1f;
            float hardSpan = GameConfig.BAR_SPAN_HARD_MIN
                    + rand.nextInt((int) (GameConfig.BAR_SPAN_MAX - GameConfig.BAR_SPAN_HARD_MIN));
            float easySpan = GameConfig.BAR_SPAN_EASY_MIN
                    + rand.nextInt((int) (GameConfig.BAR_SPAN_MAX - GameConfig.BAR_SPAN_EASY_MIN));
            if(world.getScrollDistance() < 10000f)
            {
                world.addObject(pool.obtainBadguyStar2(plane, side > 0));
                world.addObject(pool.obtainDartStar(plane, side > 0,
                    world.getScrollDistance(), shift, easySpan - 100));
            }
            else if(world.getScrollDistance() < 20000f)
            {
                world.addObject(pool.obtainBadguyStar2(plane, side > 0));
                world.addObject(pool.obtainDartStar(plane, side > 0,
                        world.getScrollDistance(), shift, easySpan - rand.nextInt(100)));
            }
            else
            {
                world.addObject(pool.obtainBadguyStar2(plane, side > 0));
                world.addObject(pool.obtainDartStar(plane, side > 0,
                    world.getScrollDistance(), shift, hardSpan));
            }
        }
        else if(module < swingStar)
        {
            world.addObject(pool.obtainShellStar(plane, rand));
        }
        else if(module < swingStop)
        {
            world.addObject(pool.obtainBalconyStar(plane, rand));
        }
    }

    public void spawnBlock(SpritePool pool, long plane, Random rand)
    {
        float current = world.getScrollDistance();
        if(current < 500f)
        {
            rollObstacle(100, 0, 0, 0, 0, rand, pool, plane);
        }
        else if(current < 1700f)
        {
            rollObstacle(60, 0, 100, 0, 0, rand, pool, plane);
        }
        else if(current < 2000f)
        {
            rollObstacle(57, 0, 94, 0, 100, rand, pool, plane);
        }
        else if(current < 3500f)
        {
            rollObstacle(39, 67, 94, 0, 100, rand, pool, plane);
        }
        else if(current < 18000f)
        {
            rollObstacle(38, 60, 85, 94, 100, rand, pool, plane);
        }
        else
        {
            int swingStar = 94;
            // Past 18000 the first three thresholds shrink, which widens the shell range. At 30000
            // they are 34, 56 and 80, so shells take 80..93.
            rollObstacle((int) (38 - (current / 8333.333f)), (int) (60 - (current / 7500f)),
                (int) (85 - (current / 6000f)), swingStar, 100, rand, pool, plane);
        }
    }
}
