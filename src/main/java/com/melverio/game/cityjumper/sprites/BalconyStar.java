/*
 * A balcony obstacle placed by reset(y, onLeft) against one side wall at world height baseY, with
 * world y growing upward. While it is on screen, draw() renders it and also runs its one-shot
 * extension. A balcony placed above 15000 that scrolls within triggerDistance of the screen bottom
 * slides its wing inward at speed per step until the wing is 29 units past the body centre.
 * layout() builds a hitbox that widens as the wing moves, and getKind() reports whether the
 * balcony is on screen, above it or off it. The no-argument reset() does nothing, so the balcony
 * has no update logic outside draw().
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.Sprite;
import com.melverio.game.sound.SoundData;

import javax.microedition.khronos.opengles.GL10;

public class BalconyStar implements Element 
{
    private GameScene world;

    private Sprite bodySprite;
    private Sprite wingSprite;

    private float screenHeight;
    private float screenWidth;
    
    private float spriteHeight;
    private float spriteWidth;
    
    private float triggerDistance;
    
    private boolean moving;
    private boolean fired;
    private boolean canExtend;
    private boolean facingRight;
    
    private float speed;
    
    private float startX;
    private float currentX;
    private long baseY;
    
    private float wingOffset;
    private float tailHeight;
    
    private float rightLimit;
    private float leftLimit;
    
    
    
    public BalconyStar(SpriteSheetList textures, GameScene world)
    {
        bodySprite = world.getResourceLoader().loadSprite(textures, 296);
        wingSprite = world.getResourceLoader().loadSprite(textures, 297);
        this.world = world;
        
        screenHeight = GameConfig.screenHeight;
        screenWidth = GameConfig.screenWidth;

        spriteHeight = bodySprite.getHeight();
        spriteWidth = bodySprite.getWidth();
        
        // Extension trigger height, measured in screen units above the bottom edge; with
        // screenHeight 960 it is baseOffset + 80.
        triggerDistance = GameConfig.baseOffset + 0.083333336f * screenHeight;
        
        speed = 0.2f;
        // Vertical offset of the wing within the body sprite; tailHeight below trims a similarly
        // scaled amount from both ends of the hitbox.
        wingOffset = 0.35555556f * spriteHeight;

        // The wing stops 29 units past the start x: rightLimit is the left-wall startX plus 29,
        // and leftLimit is the right-wall startX minus 29.
        rightLimit = GameConfig.sideMargin + spriteWidth / 2 + 29;
        leftLimit = screenWidth - (GameConfig.sideMargin + spriteWidth / 2) - 29;
        
        tailHeight = 0.15555556f * bodySprite.getHeight();
        
    }

	@Override
	public float getTopY() {
		return baseY + spriteHeight;
	}


	@Override
	public SoundData getHitSound() {
		return SoundEffects.hitBalconySound;
	}

	@Override
	public StarType getStarType() {
		return StarType.Balconystar;
	}

	@Override
	public int getScoreValue() {
		return 300;
	}

	@Override
	public float getX() {
		return startX;
	}

	@Override
	public float getY() {
		return baseY + bodySprite.getHeight() / 2;
	}

	@Override
	public int getKind() {
		// Returns 0 while the sprite's box overlaps the visible window [scroll, scroll +
		// screenHeight] both horizontally and vertically, 1 once its base is at or above the
		// window's top, and -1 for any other miss, such as having scrolled below.
		return !(startX - bodySprite.getWidth() / 2 < screenWidth) || !(startX + bodySprite.getWidth() / 2 > 0) || !(baseY + bodySprite.getHeight() > world.getScrollDistance()) || !(baseY < world.getScrollDistance() + screenHeight) ? (baseY >= world.getScrollDistance() + screenHeight ? 1 : -1) : 0;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void reset() {

	}

	/**
	 * Places the balcony at height y, on the left wall when facingRight and on the right
	 * wall otherwise, and clears the trigger flags.
	 */
	public void reset(long y, boolean onLeft) {
		baseY = y;
		facingRight = onLeft;
		if (facingRight) {
			startX = GameConfig.sideMargin + spriteWidth / 2;
			currentX = startX;
		} else {
			startX = screenWidth - (GameConfig.sideMargin + spriteWidth / 2);
			currentX = startX;
		}
		canExtend = false;
		fired = false;
		moving = false;
		// Only balconies placed above 15000 can extend; lower ones stay static.
		if (y > 15000L)
			canExtend = true;
		
	}

	@Override
	public void layout(RectF rect) {
        // The box runs from the body's outer edge to the wing's far edge, so it widens as currentX
        // slides inward.
        if (facingRight)
        {
            rect.left = startX - bodySprite.getWidth() / 2;
            rect.right = currentX + wingSprite.getWidth() / 2;
        }
        else
        {
            rect.left = currentX - wingSprite.getWidth() / 2;
            rect.right = startX + bodySprite.getWidth() / 2;
        }
        // World y grows upward, so top lies above bottom; tailHeight is cut from both ends.
        rect.top = baseY + bodySprite.getHeight() - tailHeight;
        rect.bottom = baseY + tailHeight;
	}

	@Override
	public void draw(GL10 gl) {
		// fy is the distance from the base down from the screen top; the test keeps drawing while
		// any part lies between the screen's bottom and top edges.
		float fy = screenHeight + world.getScrollDistance() - baseY;
        if (fy >= 0 && fy - spriteHeight <= screenHeight)
        {
            // y equals baseY minus the scroll distance, the base's height above the screen bottom.
            float y = screenHeight - fy;
            // fired limits the trigger to one shot per reset, and the slide only advances while
            // the balcony is visible because it runs inside draw().
            if (canExtend && !fired && y < triggerDistance)
            {
                moving = true;
                fired = true;
                world.playSound(SoundEffects.ciStretchSound);
            }
            if (moving)
            {
                if (facingRight)
                {
                    currentX += speed * world.getElapsedStep();
                    if (currentX > rightLimit)
                    {
                        currentX = rightLimit;
                        moving = false;
                    }
                }
                else
                {
                    currentX -= speed * world.getElapsedStep();
                    if (currentX < leftLimit)
                    {
                        currentX = leftLimit;
                        moving = false;
                    }
                }
            }
            // The wing is drawn first so the body covers its inner end; both sprites flip when
            // mounted on the right wall.
            gl.glPushMatrix();
            wingSprite.draw(gl, currentX, y + wingOffset, !facingRight);
            gl.glPopMatrix();
            gl.glPushMatrix();
            bodySprite.draw(gl, startX, y, !facingRight);
            gl.glPopMatrix();

        }
	}
}
