/*
 * Gives the city background parallax by moving a viewport and two TerrainStrip layers at different
 * fractions of one scroll distance. The constructor builds the camera over a tall region and makes
 * each strip from its coordinate array and area. scroll() moves the camera by distance/100, clamps
 * it, and sets the middle offset to distance/80 and the upper offset to distance/70. draw()
 * renders the background through the camera, then the middle and upper strips once scroll() has
 * run at least once.
 */
package com.melverio.game.cityjumper.sprites;

import com.melverio.game.config.GameConfig;
import com.melverio.game.opengl.TextureLoader;
import com.melverio.game.opengl.TextureRegion;
import com.melverio.game.texture.ImageRegion;
import com.melverio.game.texture.TextureSource;
import com.melverio.game.view.Viewport;

import javax.microedition.khronos.opengles.GL10;

public class ScrollingBackground2 {

    private TextureRegion backgroundSprite;
    private TextureRegion upperLayerSprite;
    private TextureRegion middleLayerSprite;
    private TextureRegion lowerLayerSprite;

    /**
     * Viewport that limits which part of the background region is drawn.
     */
    private Viewport camera;

    private TerrainStrip upperLayer;
    private TerrainStrip middleLayer;

    //viewable section for all three layers
    public float[] upperRects = new float[] {
        40, 305, 48, 305, 40, 202, 48, 202,
        48, 305, 96, 305, 48, 241, 96, 241,
        96, 290, 144, 290, 96, 202, 144, 202,
        144, 254, 192, 254, 144, 202, 192, 202,
        192, 254, 240, 254, 192, 202, 240, 202,
        240, 254, 288, 254, 240, 103, 288, 103,
        288, 254, 336, 254, 288, 103, 336, 103,
        336, 254, 384, 254, 336, 67, 384, 67,
        384, 254, 432, 254, 384, 67, 432, 67,
        432, 265, 440, 265, 432, 231, 440, 231,
        };

    public float[] middleRects = new float[] {
        40, 531, 48, 531, 40, 265, 48, 265,
        48, 724, 96, 724, 48, 265, 96, 265,
        96, 724, 144, 724, 96, 265, 144, 265,
        144, 724, 192, 724, 144, 265, 192, 265,
        192, 442, 240, 442, 192, 265, 240, 265,
        240, 442, 288, 442, 240, 265, 288, 265,
        288, 442, 336, 442, 288, 198, 336, 198,
        336, 442, 384, 442, 336, 198, 384, 198,
        384, 442, 432, 442, 384, 198, 432, 198,
        432, 442, 440, 442, 432, 198, 440, 198,
        };

    public float[] lowerRects = new float[] {
        40, 587, 48, 587, 40, 494, 48, 494,
        48, 665, 96, 665, 48, 494, 96, 494,
        96, 665, 144, 665, 96, 494, 144, 494,
        144, 800, 192, 800, 144, 587, 192, 587,
        192, 800, 240, 800, 192, 587, 240, 587,
        240, 800, 288, 800, 240, 531, 288, 531,
        288, 800, 336, 800, 288, 531, 336, 531,
        336, 753, 384, 753, 336, 647, 384, 647,
        384, 800, 432, 800, 384, 647, 432, 647,
        432, 800, 440, 800, 432, 506, 440, 506,
        };


    /**
     * False until the first scroll(), so draw() shows no strips before their offsets have been
     * set.
     */
    private boolean scrolled;


    public ScrollingBackground2(TextureLoader texture) {
        backgroundSprite = texture.getRegion(40);
        upperLayerSprite = texture.getRegion(42);
        middleLayerSprite = texture.getRegion(43);
        lowerLayerSprite = texture.getRegion(44);

        ImageRegion cameraArea;
        
        // The texture height depends on useAltBackground; the viewed region is always 480 wide.
        if (GameConfig.useAltBackground) {
            TextureSource src = new TextureSource("", 767, 1536);
            cameraArea = new ImageRegion(src, 480, 1536);
        } else {
            TextureSource src = new TextureSource("", 512, 2048);
            cameraArea = new ImageRegion(src, 480, 2048);
        }

        camera = new Viewport(cameraArea);
        // Insets 40 units on each side: a screen width of 480 gives bounds from x 40 with width
        // 400.
        camera.setBounds(40, 0, GameConfig.screenWidth - 40*2, GameConfig.screenHeight);

        TextureSource upperSrc = new TextureSource("", 512, 512);
        ImageRegion upperArea = new ImageRegion(upperSrc, 480, 305);
        // Each strip pairs its coordinate array with an area that is 480 wide inside a larger
        // power-of-two source.
        upperLayer = new TerrainStrip(upperRects, upperArea);

        TextureSource middleSrc = new TextureSource("", 512, 1024);
        ImageRegion middleArea = new ImageRegion(middleSrc, 480, 724);
        middleLayer = new TerrainStrip(middleRects, middleArea);
    }

    
    public void scroll(float distance) {
        // A positive distance scrolls the camera by a negative amount: a distance of 500 gives -5.
        float amount = - distance/100.0f;

        //adjust the movement for the currently
        //displayed camera area
        if (camera.getOffsetY() + amount < GameConfig.screenHeight) {
            amount = GameConfig.screenHeight - camera.getOffsetY();
        }

        //peform the camera scroll
        camera.scrollBy(0, amount);

        //change scroll bounds
        camera.setBounds(40, -amount, GameConfig.screenWidth - 40*2, GameConfig.screenHeight);

        //note that the concept of parralax scrolling is handled
        //by scrolling the background at different fractions
        middleLayer.setYOffset( - distance / 80.0f);
        upperLayer.setYOffset( - distance / 70.0f);
        scrolled = true;

        // The upper strip is refreshed only while the middle strip is also visible.
        if (middleLayer.isVisible()) {
            // The middle strip is updated using the upper strip, and the upper strip is then
            // updated with null.
            middleLayer.updateFrom(this.upperLayer);

            if (upperLayer.isVisible()) {
                upperLayer.updateFrom(null);
            }    
        }
    }


    

    public void draw(GL10 gl) {
        // The background is drawn first, and the upper strip last so that it covers the middle
        // strip.
        camera.drawRegion(gl, backgroundSprite);

        if (scrolled) {

            middleLayer.draw(gl, middleLayerSprite);
            upperLayer.draw(gl, upperLayerSprite);
        }
    }
}
