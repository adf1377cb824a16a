/*
 * Uploads game textures one group at a time, where a group is every region sharing a GameState
 * index. A subclass hands its region array to setRegions, which records the first and last region
 * index of each group, so regions must sit in the array sorted by state. loadTextures then walks
 * one group's range, decodes each region's bitmap from the assets, uploads it to GL and writes the
 * generated name into the region. deleteTextures frees that group's names again.
 */
package com.melverio.game.opengl;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.melverio.game.cityjumper.state.GameState;
import com.melverio.game.config.GameConfig;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public abstract class TextureLoader {

    private static final String[] directories = {"imgs_320_480/", "imgs_480_800/",
            "imgs_800_1200/"};

    /**
     * Number of groups, and so the number of rows in rangeTable and textureIds; buildRangeTable
     * searches for regions with state indices 0 through groupCount - 1.
     */
    private int groupCount = 4;

    protected TextureRegion[] regions = null; // <!--Array of all regions
    protected int[][] textureIds = null; // <!--Array of all textures
    private int[][] rangeTable; // 2d Table giving range of regions for a particular level
    protected int currentGroup; // current level
    public int scale = 1;

    private String getDirectory(TextureRegion region) {
        // For directoryIndex 1 this gives "imgs_480_800/" followed by the state's label and a
        // slash; loadTextures puts "drawable/" before it and the file name after it.
        return directories[region.directoryIndex] + GameState.values()[region.stateIndex].label + "/";
    }

    /**
     * ********************************************* Creates a range table with which to allocate
     * textures. Assumes that the regions are sequential *********************************************
     */
    private void buildRangeTable() {

        rangeTable = new int[groupCount][2];
        textureIds = new int[groupCount][];
        boolean add = false;
        int ci = 0, xi = 0;

        // For each group, the first loop advances xi to the first region of that state, and the
        // second extends ci while the next region has the same state. With state indices
        // [0,0,1,1,1,2,3] the rows become [0,1], [2,4], [5,5] and [6,6], and the textureIds rows
        // get lengths 2, 3, 1 and 1.
        for (int i = 0; i < groupCount; i++) {

            while (!add) {

                if (regions[xi].stateIndex == i) {
                    ci = xi;
                    add = true;
                } else {
                    xi++;
                }
            }

            while (add) {

                if (ci + 1 != regions.length && regions[ci + 1].stateIndex == i) {
                    ci++;
                } else {
                    add = false;
                }
            }

            rangeTable[i][0] = xi;
            rangeTable[i][1] = ci;
            textureIds[i] = new int[ci - xi + 1];
            // The next group's search resumes just after this group's last region.
            xi = ci + 1;
        }
    }

    /**
     * ********************************************* Returns a region by region id *********************************************
     */
    public TextureRegion getRegion(int id) {
        return regions[id];
    }

    /**
     * ********************************************* Loads a set of textures for a particular
     * level *********************************************
     */
    public void loadTextures(Resources resources, GL10 gl, GameState group)
            throws IOException {
        currentGroup = group.index;
        int index = rangeTable[currentGroup][0];
        int end = rangeTable[currentGroup][1];
        Bitmap bitmap;
        int textureId, h = 0;
        TextureRegion region;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Fills this group's row with one generated name per region; h walks that row in step with
        // index.
        gl.glGenTextures(end - index + 1, textureIds[currentGroup], 0);
        AssetManager am = resources.getAssets();

        while (index <= end) {
            region = regions[index];

            InputStream in = am.open("drawable/" + getDirectory(region) + region.fileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

            textureId = textureIds[currentGroup][h];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[currentGroup][h]);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                               GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                               GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            gl.glGetError();
            // The bitmap can be recycled here because texImage2D has already copied its pixels
            // into GL.
            bitmap.recycle();
            h++;
            index++;
            // Stores the name on the region so that drawing code can bind it.
            region.textureId = textureId;

        }
    }

    /**
     * ********************************************* Deletes the textures for the specified group
     * *********************************************
     */
    public void deleteTextures(GL10 gl, GameState group) {
        gl.glDeleteTextures(textureIds[group.index].length, textureIds[group.index], 0);
    }

    protected void setRegions(TextureRegion[] smallReg, TextureRegion[] regions, TextureRegion[] largeReg) {
        this.regions = regions;
        this.scale = 1;
        buildRangeTable();
        GameConfig.scaleRegions(480, 800, this.regions);
    }
}
