/*
 * A boss enemy that, after respawn(), waits for the scroll distance to reach triggerY and then
 * steps through the states noted on state. It pauses, walks in a straight line from a random edge
 * point to a target in the upper middle of the screen, attacks, and walks out to a second random
 * edge point. reset() is the per-update step and draw() the renderer; both read the same position,
 * state and animation fields, kept in screen coordinates that layout() shifts by the scroll
 * distance. Each attack either fires the rope or plays an arm animation that sends a hand to a
 * side wall, where it spawns a badguy star from the sprite pool. takeHit() lowers health, and
 * defeat switches both methods to a fade-in, fade-out and falling hook.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;
import android.util.FloatMath;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.common.ClimberImageIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.opengl.ui.Widget;

import javax.microedition.khronos.opengles.GL10;

public class Shooter implements Extent, Widget
{
    private GameScene world;

    private float screenWidth;
    private float screenHeight;
    private float bodyWidth;
    private float bodyHeight;

    /**
     * Side-edge length (screenHeight + bodyHeight) plus top-edge length (screenWidth + bodyWidth).
     * A random value below it picks a point on one of the side edges or above the top edge.
     */
    private float totalSpan;
    private float randomSpan;
    private float minY;
    private float maxY;
    private float minX;
    private float maxX;
    private float triggerY;
    
    private boolean startsLeft;
    private boolean started;
    private boolean spawned;
    private boolean dead;
    /**
     * hitFlash and flashTimer drive the red tint after a non-fatal hit; flashTimer counts down
     * from 1000.
     */
    private boolean hitFlash;
    /**
     * Cleared by a non-fatal hit and set again by respawn() or makeVulnerable(); takeHit() itself
     * does not check it.
     */
    private boolean vulnerable;
    
    private float positionX;
    private float positionY;
    private float flashTimer;
    private int state;          // 0: waiting, 1: approaching target, 2: attacking, 3: leaving
    private float stateTimer;
    private float targetX;
    private float targetY;
    private float secondTargetX;
    private float secondTargetY;
    private float speed;
    private float velocityX;
    private float velocityY;
    private float secondVelocityX;
    private float secondVelocityY;
    /**
     * idleTimer counts frame time up to idleLimit, the gap between attack choices.
     */
    private float idleTimer;
    private float idleLimit;
    /**
     * Set when a hand throw is chosen; reset() then plays the six-frame arm animation before
     * releasing the hand.
     */
    private boolean throwPending;

    private AnimatedSprite animatedBody;
    private Sprite bodySprite;
    private Sprite cannonSprite;
    
    private Sprite[] handSprites;
    private Sprite[] sidePartSprites;
    
    private int frameIndex;
    
    private float handX;
    private float handY;
    private float handVelX;
    private float handVelY;
    private float handTargetX;
    
    private Sprite handSprite;
    private Sprite currentSprite;
    
    /**
     * Runs 0 to 2 while the hand is shown beside the body and is 3 while the hand travels to the
     * wall.
     */
    private int handSpriteIndex;
    private boolean handFacingLeft;
    private boolean handAtEdge;
    private boolean handActive;
    
    private float offsetX;
    private float offsetY;
    private float scale;
    
    private boolean canLeave;
    
    private TrailSpawner rope;

	/**
	 * False during the death fade-in and true during the fade-out that follows it.
	 */
	private boolean fadedIn;
	private float frameDelta;
	
	private DropEffect hook;
	private float alpha;
	private float alphaStep;
	private boolean hookStarted;
	private Sprite shadowSprite;
	private float shadowOffsetY;
	
	/**
	 * Counts draw calls after death; the debris burst starts on the 15th.
	 */
	private int explosionFrames;
	private SparkleEffect explosion;
	private boolean explosionStarted;

	/**
	 * Reward flags set by trackKill and trackEarlyKill; both share taskSlot and are settled in
	 * payPendingTasks on defeat.
	 */
	private boolean killPending;

	private boolean earlyKillPending;
	private int taskSlot;


	private int health;

	private int launchCount;

	private float halfWidth;
    
    public Shooter(SpriteSheetList textures, GameScene world)
    {
        this.world = world;

        
        bodySprite = world.getResourceLoader().loadSprite(textures, 97);
        currentSprite = bodySprite;
        
        cannonSprite = world.getResourceLoader().loadSprite(textures, 98);

        bodyWidth = bodySprite.getWidth();
        bodyHeight = bodySprite.getHeight();

        screenWidth = GameConfig.screenWidth;
        screenHeight = GameConfig.screenHeight;

        totalSpan = screenHeight + screenWidth + bodyHeight + bodyWidth;
        
        // Approach targets fall in the middle sixth of the width and between 70% and 80% of the
        // height.
        minX = 0.41666666f * screenWidth;
        maxX = 0.5833333f * screenWidth;
        
        minY = 0.7f * screenHeight;
        maxY = 0.8f * screenHeight;

        speed = 0.2f;
        
        // health is set only here, so damage carries over across respawns.
        health = 10;
        explosion = world.getSparkles();
        
        handSprites = new Sprite[3];
        handSprites[0] = world.getResourceLoader().loadSprite(textures, 103);
        handSprites[1] = world.getResourceLoader().loadSprite(textures, 104);
        handSprites[2] = world.getResourceLoader().loadSprite(textures, 105);
        
        // Frames 0, 1, 4 and 5 show the cannon and frames 2 and 3 the plain body; they are played
        // in index order during a throw.
        sidePartSprites = new Sprite[6];
        sidePartSprites[5] = cannonSprite;
        sidePartSprites[4] = cannonSprite;
        sidePartSprites[1] = cannonSprite;
        sidePartSprites[0] = cannonSprite;
        
        sidePartSprites[3] = bodySprite;
        sidePartSprites[2] = bodySprite;
        
        scale = 0.6666667f;
        animatedBody = new AnimatedSprite(textures, ClimberImageIds.shooterCoreIds);
        offsetX = -0.009153318f * bodySprite.getWidth();
        // Puts the scaled core's bottom edge 0.1556 × bodyHeight below the body's bottom edge,
        // because draw() translates to positionY + offsetY and then back by half the scaled core
        // height.
        offsetY = -0.1556064f * bodyHeight - bodyHeight / 2 + animatedBody.getHeight() / 2 * scale;
        
        halfWidth = animatedBody.getWidth() / 2;
        
        alpha = 0;
        // alpha moves by 0.01 per update, so the death fade-in and fade-out each take 100 updates.
        alphaStep = 0.01f;
        
        hook = new DropEffect(textures, world);
        hookStarted = false;
        
        shadowSprite = world.getResourceLoader().loadSprite(textures, 106);
        // The shadow is drawn with its bottom edge shadowOffsetY below the body's top edge.
        shadowOffsetY = 0.08924485f * bodyHeight;
        
        explosionStarted = false;
        explosionFrames = 0;
        
        earlyKillPending = false;
        killPending = false;
        
        launchCount = 0;
    }
    
    /**
     * Adds frameDelta to stateTimer and switches to next once duration has passed. In state 2 the
     * switch also requires canLeave, and it happens early if world.isResultShown() while canLeave is
     * set.
     */
    private void advanceState(float duration, int next) {
    	stateTimer += frameDelta;
        if (state == 2)
        {
            if ((stateTimer >= duration && canLeave) || (canLeave && world.isResultShown()))
            {
                stateTimer = 0;
                state = next;
            }
        }
        else if (stateTimer >= duration)
        {
            stateTimer = 0;
            state = next;
        }
    }
    
    private void buildRope() {
    	// compute end positions [start]
        float fX1 = targetX;
        // The rope anchor sits 90 above the approach target. targetY is at least 0.7 ×
        // screenHeight and fY2 is 0.25 × screenHeight, so fY1 - fY2 is always positive and the
        // atan arguments are finite.
        float fY1 = 90 + targetY;

        float fX2 = GameConfig.sideMargin;
        float fY2 = GameConfig.screenHeight * 0.25f;

        float fX3 = GameConfig.screenWidth - GameConfig.sideMargin;

        // Because fY1 > fY2, a1 is exactly the angle in radians from the anchor to the left-wall
        // point and a2 the angle to the right-wall point. Here 3π/2 means straight down, and the
        // atan terms tilt it left or right.
        float a1 = (float) (3 * Math.PI / 2 - Math.atan((fX1 - fX2) / (fY1 - fY2)));
        float a2 = (float) (Math.atan((fX3 - fX1) / (fY1 - fY2)) + 3 * Math.PI / 2);
        // [end]

        rope = new TrailSpawner(world);
        rope.configure(fX1, fY1, a1, a2, 0.09839817f * bodySprite.getWidth());
    }
    
    private void updateFrameDelta() {
    	// After a speed change, the scaled frame delta replaces the live one.
    	if (world.isSpeedChanged())
            frameDelta = world.getDeltaTime();
        else
            frameDelta = world.getElapsedStep();
    }
    
    private void tryThrow() {
        if (checkThrowTimer())
        {
            // 65 in 100 chance of spawning the rope at once. Otherwise the hand throw starts, and
            // canLeave, just cleared by checkThrowTimer, stays false until the throw sets it.
            if (world.getRandom().nextInt(100) < 65)
            {
                rope.spawnAll();
            }
            else
            {
                throwPending = true;
                world.playSound(SoundEffects.bossGlacialraySound);
            }
        }
    }
    
    /**
     * Returns true once idleTimer exceeds idleLimit. It then picks a new limit in 800–1299 and
     * clears canLeave, which only the hand-throw path sets again.
     */
    private boolean checkThrowTimer() {
    	boolean bx;
        if (idleTimer > idleLimit)
        {
            // Example: nextInt(500) returning 237 gives a limit of 1037 time units.
            idleLimit = world.getRandom().nextInt(500) + 800;
            idleTimer = 0;
            canLeave = false;
            bx = true;
        }
        else
        {
            idleTimer += frameDelta;
            bx = false;
        }
        return bx;
    }
    
    private void updateFlash() {
    	// Counts down in frame time; the tint in draw() returns to white when the timer reaches 0.
    	flashTimer -= frameDelta;
        if (flashTimer < 0)
        {
            flashTimer = 0;
            hitFlash = false;
        }
    }
    
    /**
     * A pending early kill pays only while launchCount is at most 2; otherwise it stays pending. A
     * pending kill always pays.
     */
    private void payPendingTasks() {
		if (earlyKillPending) {
			if (launchCount <= 2) {
				world.getTaskManager().rewardTask(taskSlot);
				earlyKillPending = false;
			}
		} else if (killPending) {
			world.getTaskManager().rewardTask(taskSlot);
			killPending = false;
		}
	}

    @Override
    public void reset() {
        // Nothing updates until the scroll distance reaches triggerY from respawn(); draw() also
        // skips everything until started is set.
        if (!started)
        {
            if (world.getScrollDistance() >= triggerY)
                started = true;
            else
                return;
        }

        // After defeat the core fades in, then fades out, then the hook starts falling and only
        // the hook is updated from then on.
        if (dead)
        {
            if (hookStarted)
            {
                hook.reset();
            }
            else
            {
                if (!fadedIn)
                {
                    alpha += alphaStep;
                    if (alpha > 1)
                    {
                        alpha = 1;
                        fadedIn = true;
                    }
                }
                else
                {
                    alpha -= alphaStep;
                    if (alpha < 0)
                    {
                        alpha = 0;
                        hookStarted = true;
                        // The fall starts at the shadow's vertical centre, its drawn bottom edge
                        // plus half its height.
                        hook.startFall(positionX, positionY + bodyHeight / 2 - shadowOffsetY + shadowSprite.getHeight() / 2);
                    }
                }
            }
        }
        else
        {
            // frameDelta is refreshed only while the shooter is alive; every timer and move below
            // uses it.
            updateFrameDelta();

            float dx;
            float dy;
            
            switch (state)
            {
            	case 0:
            		// Pauses 600 time units before walking in.
            		advanceState(600f, 1);
                	break;
                	
            	case 1:{
                		// approach target
                    dx = velocityX * frameDelta;
                    dy = velocityY * frameDelta;

                    // Each test asks whether this step would carry the position past the target on
                    // one axis. The velocity points from the target to the start, so subtracting
                    // the step moves toward the target; on any overshoot the position snaps to the
                    // target and the attack begins.
                    if ((dx > 0 && positionX - dx < targetX)
                            || (dx <= 0 && positionX - dx > targetX)
                            || (dy > 0 && positionY - dy < targetY)
                            || (dy <= 0 && positionY - dy > targetY))
                    {
                        positionX = targetX;
                        positionY = targetY;
                        state = 2;
                    }
                    else
                    {
                        positionX -= dx;
                        positionY -= dy;
                    }
                	}
                    break;

                case 2:
                    tryThrow();
                    
                    // The attack lasts at least 10000 and ends only once canLeave is set.
                    advanceState(10000f, 3);
                    break;

                case 3:{
                		// continue walking, despawn if off-screen
                    dx = secondVelocityX * frameDelta;
                    dy = secondVelocityY * frameDelta;

                    // Leaves once it is past the left or right edge by half a body width in its
                    // direction of travel, or above the top edge when moving up. The position then
                    // snaps back to the approach target before deactivate().
                    if ((dx > 0 && positionX - dx < -bodyWidth / 2)
                            || (dx <= 0 && positionX - dx > screenWidth + bodyWidth / 2)
                            || (dy <= 0 && (positionY - (bodyHeight / 2)) > screenHeight))
                    {
                        positionX = targetX;
                        positionY = targetY;
                        deactivate();

                    }
                    else
                    {
                        positionX -= dx;
                        positionY -= dy;
                    }
                	}
                	
                    break;
            }

            // arm / hand animation
            if (throwPending)
            {
                // The arm animation advances one frame per update through sidePartSprites[0..5].
                // On the seventh update it restores the body sprite and sends the hand toward a
                // randomly chosen wall.
                if (frameIndex == 6)
                {
                    throwPending = false;

                    canLeave = true;
                    currentSprite = bodySprite;
                    handActive = true;
                    frameIndex = 0;
                    
                    handFacingLeft = world.getRandom().nextBoolean();
                    
                    // handTargetX is where the hand's outer edge stops: the margin plus half a
                    // hand width in from the chosen wall.
                    if (handFacingLeft)
                        handTargetX = GameConfig.sideMargin + handSprites[2].getWidth() / 2;
                    else 
                        handTargetX = GameConfig.screenWidth - (GameConfig.sideMargin + handSprites[2].getWidth() / 2);

                }
                else
                {
                    currentSprite = sidePartSprites[frameIndex];
                    frameIndex++;
                }
            }

            if (handActive)
            {
                // For three updates the hand sits beside the body, 0.143 × bodyWidth toward its
                // wall, and steps through handSprites 0 to 2; after that it travels.
                if (handSpriteIndex < 3)
                {
                    if (handFacingLeft)
                        handX = positionX - 0.1430206f * bodyWidth;
                    else
                        handX = positionX + 0.1430206f * bodyWidth;
       
                    handY = positionY + 0.051487416f * bodyHeight;
                    handSprite = handSprites[handSpriteIndex];
                    handSpriteIndex++;
                }
                else
                {
                    // The hand moves toward the wall and downward, about 0.72 units down per unit
                    // across (handVelY / handVelX).
                    dx = handVelX * frameDelta;
                    dy = handVelY * frameDelta;
                    
                    if (handFacingLeft)
                    {
                        // Reaching the wall sets handAtEdge and canLeave. On the next update the
                        // hand disappears and a badguy star spawns at the hand's bottom edge,
                        // converted to world height.
                        if (handAtEdge) 
                        {
                            handActive = false;
                            handAtEdge = false;
                            world.addObject(world.getSpritePool().obtainBadguyStar(handY - handSprite.getHeight() + world.getScrollDistance(), handFacingLeft));
                            handSpriteIndex = 0;
                        }
                        else 
                        {
                            if (handX - handSprite.getWidth() / 2 - dx < handTargetX)
                            {
                                handX = handTargetX + handSprite.getWidth() / 2;
                                handAtEdge = true;
                                canLeave = true;
                            }
                            else
                            {
                                handX -= dx;
                                handY -= dy;
                            }
                        }
                    }
                    else 
                    {
                        if (handAtEdge) 
                        {
                            handActive = false;
                            handAtEdge = false;
                            handSpriteIndex = 0;
                            world.addObject(world.getSpritePool().obtainBadguyStar(handY - handSprite.getHeight() + world.getScrollDistance(), handFacingLeft));
                        }
                        else 
                        {
                            if (handX + handSprite.getWidth() / 2 + dx > handTargetX)
                            {
                                handX = handTargetX - handSprite.getWidth() / 2;
                                handAtEdge = true;
                                canLeave = true;
                            }
                            else
                            {
                                handX += dx;
                                handY -= dy;
                            }
                        }
                    }
                }
            } // active
            
            if (hitFlash)
            {  // hit flash
                updateFlash();
            }
            
        }  // not dead
    }  // reset

    /**
     * Each respawn increments launchCount. launchCount later picks the defeat reward and limits the
     * early kill.
     */
    public void respawn(float fCurrentDistance) {
    	launchCount++;
    	
        // Clears the per-pass timers, animation indexes and attack flags before a new entry.
        stateTimer = 0;
        idleTimer = 0;
        handSpriteIndex = 0;
        
        // Setting triggerY to the current distance lets reset() start as soon as scrolling reaches
        // that point.
        triggerY = fCurrentDistance;

        spawned = true;

        state = 0;
        vulnerable = true;
        throwPending = false;
        handActive = false;
        canLeave = false;
        frameIndex = 0;

        idleLimit = world.getRandom().nextInt(500) + 800;

        // compute initial spawn position [start]
        randomSpan = world.getRandom().nextFloat() * totalSpan;
        
        startsLeft = world.getRandom().nextBoolean();
        
        // Example with screenHeight 800, screenWidth 480 and a 100 × 100 body, so totalSpan is
        // 1480. A randomSpan of 300 is below 900 and starts on a side edge at y = 150 + 400 = 550.
        // A randomSpan of 1000 starts above the top at y = 850 and x = 1000 - 900 - 50 = 50.
        if (randomSpan < screenHeight + bodyHeight)
        {
            if (startsLeft)
                positionX = -bodyWidth / 2;
            else
                positionX = screenWidth + bodyWidth / 2;
            
            positionY = randomSpan / 2 + screenHeight / 2;
        }
        else
        {
            positionY = screenHeight + bodyHeight / 2;
            positionX = randomSpan - (screenHeight + bodyHeight) - bodyWidth / 2;
        }
        //  [end]

        // compute approach target [start]
        targetX = minX + world.getRandom().nextFloat() * (maxX - minX);
        targetY = minY + world.getRandom().nextFloat() * (maxY - minY);

        float distance = FloatMath.sqrt((positionX - targetX) * (positionX - targetX) + (positionY - targetY) * (positionY - targetY));

        // The velocity points from the target to the start with length speed (0.2 per time unit);
        // reset() subtracts it, so the walk heads to the target.
        velocityX = (positionX - targetX) * speed / distance;
        velocityY = (positionY - targetY) * speed / distance;

        buildRope();
        // [end]

        // compute exit position [start]
        startsLeft = world.getRandom().nextBoolean();
        // The exit point is picked the same way as the spawn point, with fresh random values.
        randomSpan = world.getRandom().nextFloat() * totalSpan;
        
        if (randomSpan < screenHeight + bodyHeight)
        {
            if (startsLeft)
                secondTargetX = -bodyWidth / 2;
            else 
                secondTargetX = screenWidth + bodyWidth / 2;
                
            secondTargetY = randomSpan / 2 + screenHeight / 2;
        }
        else
        {
            secondTargetY = screenHeight + bodyHeight / 2;
            secondTargetX = randomSpan - (screenHeight + bodyHeight) - bodyWidth / 2;
        }
        // [end]

        // compute velocity towards the exit position [start]
        distance = FloatMath.sqrt((secondTargetX - targetX) * (secondTargetX - targetX) + (secondTargetY - targetY) * (secondTargetY - targetY));
        
        // The difference is reversed, so subtracting this velocity in state 3 moves from the
        // target toward the exit point at the same speed.
        secondVelocityX = (targetX - secondTargetX) * speed / distance;
        secondVelocityY = (targetY - secondTargetY) * speed / distance;
        // [end]

        handVelX = 0.814433f;
        handVelY = 0.58762884f;

        flashTimer = 0;
    }

    public void takeHit(int damage) {
        if (!dead)
        {
            world.playSound(SoundEffects.bossUnderAttackSound);
            
            health -= damage;
            if (health <= 0)
            {
            	// Pending task rewards are settled at the moment of defeat; every later hit
            	// returns early because dead is set.
            	payPendingTasks();
                onDefeated();
            }
            else
            {
                hitFlash = true;
                // Example: 500 time units after a hit, draw() tints the shooter (1, 0.5, 0.5).
                flashTimer = 1000;
                vulnerable = false;
            }
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Extent implementation
    ///////////////////////////////////////////////////////////////////////////
    
	@Override
	public void layout(RectF rect)
    {
		// State 0, and any other state outside 1 to 3, leaves a zero rectangle, so the shooter has
		// no hitbox while waiting.
		rect.bottom = rect.top = rect.right = rect.left = 0;
		
		float width = currentSprite.getWidth();
		float height = currentSprite.getHeight();
		
        switch (state)
        {
            case 1:
            case 2:
            case 3:
                // The box is off-centre: 0.275 of the sprite width left of positionX and 0.286
                // right, 0.419 of the height below and 0.499 above. The scroll distance shifts it
                // into world y.
                rect.left = positionX - 0.27459955f * width;
                
                rect.right = positionX + width * 0.2860412f;
                rect.bottom = positionY - 0.4187643f * height + world.getScrollDistance();
                
                rect.top = positionY + height * 0.49885583f + world.getScrollDistance();
                break;
                
            default:
                break;
        }
    }

	@Override
	public void draw(GL10 gl) {
		
        if (started)
        {
            // The core animation advances one frame per 30 time units, whether the shooter is
            // alive or dead.
            animatedBody.setFrame((int)(world.getElapsedTime() / 30));
            if (!dead)
            {
                gl.glPushMatrix();
                // Green and blue follow (1000 - flashTimer) / 1000, so a fresh hit draws pure red
                // and the tint fades back to white.
                gl.glColor4f(1, (1000 - flashTimer) / 1000, (1000 - flashTimer) / 1000, 1);
                gl.glTranslatef(positionX - shadowSprite.getWidth() / 2, positionY + bodyHeight / 2 - shadowOffsetY, 0);
                shadowSprite.draw(gl);
                gl.glColor4f(1, 1, 1, 1);
                gl.glPopMatrix();

                // draw the animation
                gl.glPushMatrix();

                gl.glTranslatef(positionX, positionY + offsetY, 0);

                gl.glScalef(scale, scale, 1);
                gl.glTranslatef(-halfWidth, -animatedBody.getHeight() / 2, 0);

                animatedBody.draw(gl);

                gl.glPopMatrix();

                // draw the body
                
                gl.glPushMatrix();
                gl.glColor4f(1, (1000 - flashTimer) / 1000, (1000 - flashTimer) / 1000, 1);
                // While a cannon frame is showing, the plain body is drawn beneath it first.
                gl.glTranslatef(positionX - bodyWidth / 2, positionY - bodyHeight / 2, 0);
                
                // draw the bottom part
                if (currentSprite.equals(cannonSprite))
                    bodySprite.draw(gl);

                // draw active part
                currentSprite.draw(gl);

                gl.glColor4f(1, 1, 1, 1);
                gl.glPopMatrix();
                
                if (handActive)
                {
                    gl.glPushMatrix();
                    
                    if (handFacingLeft)
                    	handSprite.draw(gl, handX - handSprite.getWidth() / 2, handY - handSprite.getHeight(), !handFacingLeft);
                    else
                    	handSprite.draw(gl, handX + handSprite.getWidth() / 2, handY - handSprite.getHeight(), !handFacingLeft);
                    
                    gl.glPopMatrix();
                }
            } // not dead
            else
            {
                // Until the hook starts, the shadow stays where the shooter was defeated.
                if (hookStarted)
                {
                    hook.draw(gl);
                }
                else
                {
                    gl.glPushMatrix();
                    gl.glTranslatef(positionX - shadowSprite.getWidth() / 2, positionY + bodyHeight / 2 - shadowOffsetY, 0);
                    shadowSprite.draw(gl);
                    gl.glPopMatrix();

                }
                
                // explosionFrames counts draw calls, so the debris burst begins on the 15th frame
                // drawn after defeat and spreads over the current sprite's bounds.
                if (!explosionStarted)
                {
                    explosionFrames++;
                    if (explosionFrames == 15)
                    {
                        explosionStarted = true;
                        explosion.configure(ClimberImageIds.shooterDebrisIds, 10,
                                positionX - currentSprite.getWidth() / 2,
                                positionX + currentSprite.getWidth() / 2,
                                positionY - currentSprite.getHeight() / 2,
                                positionY + currentSprite.getHeight() / 2, this);
                    }
                }
                
                // During the fade-in only the colour's alpha rises. During the fade-out all four
                // channels equal alpha, which scales the colour as well as the opacity.
                if (!fadedIn)
                {
                	// draw the animation
                    gl.glPushMatrix();
                    gl.glColor4f(1, 1, 1, alpha);
                    
                    gl.glTranslatef(positionX, positionY + offsetY, 0);
                    
                    gl.glScalef(scale, scale, 1);
                    
                    gl.glTranslatef(-halfWidth, -animatedBody.getHeight() / 2, 0.0f);
                    
                    animatedBody.draw(gl);
                    
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();

                    // draw the body
                    gl.glPushMatrix();
                    gl.glColor4f(1, 1, 1, alpha);
                    
                    gl.glTranslatef(positionX - currentSprite.getWidth() / 2, positionY - currentSprite.getHeight() / 2, 0);
                    
                    // draw active part
                    currentSprite.draw(gl);
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();
                    
                    if (explosionStarted)
                    {
                        explosion.draw(gl);
                    }
                }
                else
                {
                    gl.glPushMatrix();
                    gl.glColor4f(alpha, alpha, alpha, alpha);
                    
                    gl.glTranslatef(positionX, positionY + offsetY, 0);
                    
                    gl.glScalef(scale, scale, 1);
                    
                    gl.glTranslatef(-halfWidth, -animatedBody.getHeight() / 2, 0);
                    
                    animatedBody.draw(gl);
                    
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();
                    
                    gl.glPushMatrix();
                    gl.glColor4f(alpha, alpha, alpha, alpha);
                    gl.glTranslatef(positionX - currentSprite.getWidth() / 2, positionY - currentSprite.getHeight() / 2, 0);
                    
                    // draw active part
                    currentSprite.draw(gl);
                    gl.glColor4f(1, 1, 1, 1);
                    gl.glPopMatrix();
                    
                    // The explosion follows the body's fade-out alpha and stops drawing once the
                    // hook has started.
                    if (explosionStarted && !hookStarted)
                    {
                        if (fadedIn)
                            explosion.setAlpha(alpha);
                        explosion.draw(gl);
                    }
                }
            } // dead
        } // started
	}
    
	@Override
	public float getDriftX() {
		// The shooter reports no drift on either axis.
		return 0;
	}

	@Override
	public float getDriftY() {
		return 0;
	}
    
    /**
     * Advancing the spawner's phase happens only when the shooter was defeated.
     */
    public void deactivate() {
        // Clearing started makes reset() and draw() idle until the next respawn and trigger.
        spawned = false;
        started = false;
 
        if (dead)
            world.getObstacleSpawner().advancePhase();
    }

    /**
     * trackKill and trackEarlyKill share taskSlot, so the latest call decides which slot is
     * rewarded.
     */
    public void trackKill(int slot) {
    	taskSlot = slot;
    	killPending = true;
	}
    
    public void trackEarlyKill(int slot) {
    	taskSlot = slot;
    	earlyKillPending = true;
    }

    public boolean isSpawned() {
    	return spawned;
    }
    
	public boolean isStarted() {
		return started;
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isVulnerable() {
		return vulnerable;
	}

    public void makeVulnerable() {
    	vulnerable = true;
    }
    
    /**
     * Reward by launchCount: up to 3 passes 2, exactly 4 passes 1, and later passes 0.
     */
    public void onDefeated()
    {
        if (launchCount <= 3)
        {
            world.getScorePopup().start(positionX, positionY, 1, 2);
        }
        else if (launchCount == 4)
        {
            world.getScorePopup().start(positionX, positionY, 1, 1);
        }
        else
        {
            world.getScorePopup().start(positionX, positionY, 1, 0);
        }

        // dead sends reset() and draw() into the death sequence, and setting fadedIn to false
        // starts that sequence with the fade-in.
        dead = true;
        fadedIn = false;
    }
}
