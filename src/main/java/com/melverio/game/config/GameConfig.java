/*
 * Keeps the game's sizes, positions and tuning as public static fields that other classes read
 * directly, all in design pixels with y up. Only scaleRegions holds logic, and it changes the
 * regions passed to it rather than these fields.
 */
package com.melverio.game.config;

import com.melverio.game.opengl.TextureRegion;

/**
 * Layout and tuning values, in the units of the 480x800 design: the GL view draws that size, so
 * the screen size here is the same. Walls are the 42 wide border columns at both edges; the
 * climber (53x77) climbs against them with its centre at y 200 on screen.
 */
public class GameConfig {

    // Screen and design size
    public static float screenWidth = 480;
    /**
     * Screen, design and view sizes are equal, so scaleRegions called with 480 and 800 changes
     * nothing.
     */
    public static float screenHeight = 800;
    public static float designWidth = 480;
    public static float designHeight = 800;
    public static float viewWidth = 480;
    public static float viewHeight = 800;
    public static boolean isSmallScreen = false;

    /**
     * Follows the music button; set from the stored setting by AppInit.
     */
    public static boolean soundEnabled = true;
    /**
     * Swaps in the 767x1536 background texture.
     */
    public static boolean useAltBackground = false;

    // Panels, their buttons and task icons. The game over panel's bottom is also the bottom of
    // the username box's container.
    public static float bottomOffset = 170;
    public static float resultPanelY = 170;
    public static float topOffset = 300;
    public static float menuPanelY = 300;
    public static float taskIconX = 72;
    public static float taskIconY = 530;
    public static float finalIconX = 60;
    public static float finalIconY = 540;

    // Play area: from the climber's left landing x to the right edge (ScreenLayout).
    public static float viewLeft = 53;
    public static float viewRight = 480;
    public static float viewBottom = 0;

    // Walls and the x limits of objects on them
    public static float sideMargin = 42;
    public static float sideOffset = 42;
    public static float wallX = 42;
    public static float leftBound = 42;
    /**
     * The right limits mirror the left ones across the width: 480 - 42 = 438, 480 - 68 = 412, 480
     * - 82 = 398.
     */
    public static float rightBound = 438;
    public static float dartLeftX = 68;
    public static float dartRightX = 412;
    public static float shellLeftX = 82;
    public static float shellRightX = 398;
    /**
     * The start x values lie 40 outside each edge: -40 on the left and 480 + 40 = 520 on the
     * right.
     */
    public static float leftStartX = -40;
    public static float rightStartX = 520;

    // Screen heights at which objects start or act
    public static float baseOffset = 200;
    public static float triggerOffset = 200;
    public static float dartOffset = 30;
    public static float upperSpawnOffset = 600;
    public static float lowerSpawnOffset = 200;
    public static float entryY = 800;
    public static float restLineY = 600;

    public static float frameDuration = 50;

    // Obstacle generator: the least distance above the scroll, the dart's launch height and the
    // range of heights it arrives at.
    public static float MIN_GAP = 800;
    /**
     * Each span minimum is below BAR_SPAN_MAX: 150 at the hard end and 250 at the easy end,
     * against a top of 300.
     */
    public static float BAR_SHIFT = 400;
    public static float BAR_SPAN_MAX = 300;
    public static float BAR_SPAN_HARD_MIN = 150;
    public static float BAR_SPAN_EASY_MIN = 250;

    /**
     * Puts the new-record banner at the top of the screen when it appears.
     */
    public static float bonusBase = 700;

    // Climber: x against each wall, centre x, jump speed across, screen y of its centre
    public static float climbTopY = 68;
    /**
     * The two climb x values mirror each other, 480 - 68 = 412, and midX and centerX are half the
     * width.
     */
    public static float jumpTopY = 412;
    public static float midX = 240;
    public static float centerX = 240;
    public static float jumpSpeed = 0.8f;
    public static float baseY = 200;
    public static float climbY = 200;
    public static float climbHeight = 77;
    public static float groundY = 800;
    public static float leftEdge = 41;

    // Fireman's flight targets, for a start on the right wall
    public static float jumpMinX = 100;
    public static float jumpMaxX = 200;
    public static float jumpMinY = 350;
    public static float jumpMaxY = 550;
    public static float bounceMinX = 180;
    public static float bounceMaxX = 300;
    public static float bounceMinY = 450;
    public static float bounceMaxY = 650;
    public static float finalMinX = 100;
    public static float finalMaxX = 200;
    public static float finalMinY = 300;
    public static float finalMaxY = 450;

    // Stoneman and Waterman
    public static float stonemanJumpY = 0.5f;
    public static float watermanWidth = 80;
    public static float watermanJumpHeight = 82;
    public static float watermanSlideHeight = 100;

    // Star count indicators, between the score board and the stop button
    public static float indicatorX1 = 200;
    public static float indicatorX2 = 240;
    public static float indicatorX3 = 280;
    public static float indicatorY = 28;

    /**
     * Scales the region sizes made for a width x height screen to the screen size; nothing changes
     * when they are equal. Texture sizes scale too, so texture coordinates stay the same.
     */
    public static void scaleRegions(int width, int height, TextureRegion[] regions) {
        // Example: regions made for 240x400 get scale 2 on each axis on the 480x800 screen, so a
        // 100 x 50 region becomes 200 x 100.
        float scaleX = screenWidth / width;
        float scaleY = screenHeight / height;

        // Regions are changed in place, so calling this twice on the same array scales them twice.
        for (TextureRegion region : regions) {
            region.width *= scaleX;
            region.height *= scaleY;
            // Scaling texWidth along with width keeps width / texWidth fixed: 100 of 512 and 200
            // of 1024 both give 0.1953, the ratio QuadCoords divides out.
            region.texWidth *= scaleX;
            region.texHeight *= scaleY;

            // widths get scaleX only; no per-entry value is scaled by scaleY.
            for (int i = 0; i < region.widths.length; i++) {
                region.widths[i] *= scaleX;
            }
        }
    }
}
