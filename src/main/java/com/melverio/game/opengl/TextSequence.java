/*
 * Draws one atlas region as a rowCount by columnCount block of tiles, each copy shifted by whole
 * tile widths and heights from the caller's current matrix origin; set the counts before draw,
 * since both default to a single tile.
 */
package com.melverio.game.opengl;

import javax.microedition.khronos.opengles.GL10;

/**
 * One region repeated as a grid of tiles: columns side by side, rows stacked upward from the
 * current origin. Width and height are those of one tile.
 */
public class TextSequence {

    private Sprite tile;
    private int rowCount = 1;
    private int columnCount = 1;

    public TextSequence(TextureLoader loader, int regionId) {
        tile = new Sprite(loader, regionId);
    }

    public float getWidth() {
        return tile.getWidth();
    }

    public float getHeight() {
        return tile.getHeight();
    }

    public void setRowCount(int rows) {
        rowCount = rows;
    }

    public void setColumnCount(int columns) {
        columnCount = columns;
    }

    public void draw(GL10 gl) {
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                // The push and pop around each tile start every translate from the caller's
                // origin, so offsets never add up: with 10x20 tiles, row 1, column 2 lands at (20,
                // 20).
                gl.glPushMatrix();
                gl.glTranslatef(column * tile.getWidth(), row * tile.getHeight(), 0);
                tile.draw(gl);
                gl.glPopMatrix();
            }
        }
    }
}
