/*
 * Computes horizontal and bottom screen bounds from GameConfig once, when the class loads, into
 * static fields.
 */
package com.melverio.game.cityjumper.common;

import com.melverio.game.config.GameConfig;

public class ScreenLayout  {

	public static float baseX;
	public static float rangeX;
	public static float contentX;
	public static float rightGap;
	public static float bottomY;
	
	static{
		baseX = GameConfig.viewLeft;
		rangeX = GameConfig.viewRight - baseX;
		
		contentX = GameConfig.viewLeft + 15;
		// Equals rangeX minus 15.
		rightGap = GameConfig.viewRight - contentX;
		
		bottomY = GameConfig.viewBottom - 5;
	}
	

}
