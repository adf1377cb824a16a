/*
 * Holds one debris particle's start point, velocity, start delay and lifetime, all drawn from the
 * scene's shared Random. randomizeLaunch sends it upward inside a cone from a given point, while
 * randomizeFall picks a direction at a fixed speed and keeps whatever origin was set before; the
 * getters hand the values to the code that animates it.
 */
package com.melverio.game.cityjumper.scene;

import java.util.Random;

public class Debris
{
    private GameScene world;

    private float speedX;
    private float speedY;

    private float originX;
    private float originY;

    private float delay;
    private float lifetime;

    Random random;

    public Debris(GameScene scene)
    {
        world = scene;
        random = world.getRandom();
    }

    public float getOriginX()
    {
        return originX;
    }

    public void randomizeLaunch(double spread, float x, float y, float verticalSpeed, float maxLifetime)
    {
        // spread is the full cone angle in degrees, and tan of half of it bounds the sideways
        // speed. A spread of 90 gives tan 45° = 1, so |speedX| stays below verticalSpeed.
        double spreadRad = Math.toRadians(spread / 2.0);
        double maxSideRatio = Math.tan(spreadRad);

        originX = x;
        originY = y;
        speedX = (float) (maxSideRatio * verticalSpeed);
        speedX *= random.nextFloat();
        if(random.nextBoolean())
        {
            speedX = -speedX;
        }
        speedY = verticalSpeed;

        // Delay runs from 0 up to 1.2 times maxLifetime, exclusive; nextInt throws if that bound
        // is not positive.
        delay = random.nextInt((int)(maxLifetime * 1.2));

        int veryMin = (int) (maxLifetime * 0.4);

        // With maxLifetime 100, veryMin is 40 and lifetime lands in 60..99, so it always stays
        // below maxLifetime; a maxLifetime under 2.5 makes veryMin 0 and nextInt throws.
        lifetime = random.nextInt(veryMin) + (int)(maxLifetime - veryMin);

    }

    public void randomizeFall(float speed)
    {
        speedX = speed * random.nextFloat();
        // speedX is below speed, so the root is real and the total speed stays fixed: speed 5 with
        // speedX 3 gives speedY 4.
        speedY = (float) Math.sqrt((speed * speed) - (speedX * speedX));
        if(random.nextBoolean())
        {
            speedX = -speedX;
        }
        if(random.nextBoolean())
        {
            speedY = -speedY;
        }

        delay = random.nextInt(100);

        int min = 120;
        lifetime = random.nextInt((int)(300f - min)) + min;

    }

    public float getOriginY()
    {
        return originY;
    }

    public void setDelay(float delay)
    {
        this.delay = delay;
    }

    public float getSpeedX()
    {
        return speedX;
    }

    public float getSpeedY()
    {
        return speedY;
    }

    public float getLifetime()
    {
        return lifetime;
    }

    public float getDelay()
    {
        return delay;
    }

}
