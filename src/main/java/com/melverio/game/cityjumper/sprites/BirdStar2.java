/*
 * A flying enemy that bounces horizontally between the side margins at a fixed world height.
 * reset(y, toRight, scrollDistance) places it, picking a start x as if it had been flying since
 * scrollDistance. The no-argument reset() is the per-update step: it moves the bird by the time
 * elapsed since the last call, clamps and reverses at minX or maxX, and advances the animation.
 * Above 20500 the bird flies four times as fast once it is near the screen bottom. draw() and
 * layout() read the shared positionX and positionY.
 */
package com.melverio.game.cityjumper.sprites;

import android.graphics.RectF;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.Element;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.common.ResourceIds;
import com.melverio.game.cityjumper.common.SoundEffects;
import com.melverio.game.cityjumper.scene.GameScene;
import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.AnimatedSprite;
import com.melverio.game.sound.SoundData;

import javax.microedition.khronos.opengles.GL10;

public class BirdStar2 implements Element 
{
    private GameScene world;

    private AnimatedSprite sprite;

    private float positionX;
    private long positionY;
    
    private float spriteHeight;
    private float minX;
    private float maxX;
    
    private float screenHeight;
    private float screenWidth;
    
    private float triggerDistance;
    
    private boolean movingRight;
    
    private long lastTime;
    
    public BirdStar2(SpriteSheetList textures, GameScene world)
    {
        this.world = world;
        sprite = new AnimatedSprite(textures, ResourceIds.tankIds);
        spriteHeight = sprite.getHeight();
        // maxX mirrors minX, so the bird's centre always stays the margin plus a half width away
        // from either side.
        minX = GameConfig.sideMargin + sprite.getWidth() / 2;
        maxX = GameConfig.screenWidth - minX;
        screenHeight = GameConfig.screenHeight;
        screenWidth = GameConfig.screenWidth;
        // With screenHeight 960 the fast zone is 200 units tall.
        triggerDistance = 0.20833333f * screenHeight;
        
    }

	@Override
	public float getTopY() {
		return positionY + spriteHeight;
	}

	@Override
	public SoundData getHitSound() {
		return SoundEffects.hitMammalSound;
	}

	@Override
	public StarType getStarType() {
		return StarType.Birdstar;
	}

	@Override
	public int getScoreValue() {
		return 50;
	}

	@Override
	public float getX() {
		return positionX;
	}

	@Override
	public float getY() {
		return positionY + sprite.getHeight() / 2;
	}

	@Override
	public int getKind() {
		// Same rule as the balcony: 0 while overlapping the screen, 1 once positionY is at or
		// above the screen top, -1 otherwise.
		return !(positionX - sprite.getWidth() / 2 < screenWidth) || !(positionX + sprite.getWidth() / 2 > 0) || !(positionY + sprite.getHeight() > world.getScrollDistance()) || !(positionY < world.getScrollDistance() + screenHeight) ? (positionY >= world.getScrollDistance() + screenHeight ? 1 : -1) : 0;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	public void reset(long y, boolean toRight, float scrollDistance) {
		positionY = y;
		movingRight = toRight;
		
		// start position depends on how far the bird would have flown since the given distance
		long offset = (long) ((long) ((y - scrollDistance) / 0.4f * 0.1f) % (maxX - minX));
		// Example: y - scrollDistance = 4000 gives 4000 / 0.4 * 0.1 = 1000. With maxX - minX = 400
		// the remainder is 200, so a right-moving bird starts at minX + 200 and a left-moving one
		// at maxX - 200.
		if (movingRight)
			positionX = minX + offset;
		else
			positionX = maxX - offset;
		// The first step is measured from here, so it does not throw away the start x.
		lastTime = world.getElapsedTime();
		
	}

	@Override
	public void draw(GL10 gl) {
        float fy = screenHeight + world.getScrollDistance() - positionY;
        if (fy >= 0 && fy - spriteHeight <= screenHeight)
        {
            // y is screenHeight minus the base's screen height, so the draw call receives
            // positionY minus the scroll distance.
            float y = fy - sprite.getHeight();
            gl.glPushMatrix();
            sprite.draw(gl, positionX, screenHeight - sprite.getHeight() - y, !movingRight);
            gl.glPopMatrix();
        }
	}

	@Override
	public void reset() {
		
        // The step is 0.1 units per time unit since the previous update. A 40-unit gap moves the
        // bird 4 units normally and 16 in the fast zone.
        float step = 0.1f * (world.getElapsedTime() - lastTime);
        // Fast zone: only for birds above 20500 that are less than triggerDistance above
        // baseOffset plus the scroll distance, or lower.
        if (positionY > 20500 && positionY - (GameConfig.baseOffset + world.getScrollDistance()) < triggerDistance)
        {
            if (movingRight)
            {
                positionX += 4 * step;

                if (positionX > maxX)
                {
                    positionX = maxX;
                    movingRight = false;
                }
            }
            else
            {
                positionX -= 4 * step;
                if (positionX < minX)
                {
                    positionX = minX;
                    movingRight = true;
                }
            }
        }
        else
        {
            if (movingRight)
            {
                positionX += step;
                if (positionX > maxX)
                {
                    positionX = maxX;
                    movingRight = false;
                }
            }
            else
            {
                positionX -= step;
                if (positionX < minX)
                {
                    positionX = minX;
                    movingRight = true;
                }
            }
        }
        // One animation frame per 50 time units. lastTime is taken after the move, so the next
        // step covers only the new interval.
        sprite.setFrame((int) (world.getElapsedTime() / 50));
        lastTime = world.getElapsedTime();
	}

	@Override
	public void layout(RectF rect) {

        if (sprite == null)
        {
            rect.left = rect.top = rect.right = rect.bottom = 0;
        }
        else
        {
            // top is positionY plus the height because world y grows upward.
            rect.left = positionX - sprite.getWidth() / 2;
            rect.right = positionX + sprite.getWidth() / 2;
            rect.top = positionY + sprite.getHeight();
            rect.bottom = positionY;
        }
	}
}
