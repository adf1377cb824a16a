/*
 * Holds shared frame lists as static arrays of atlas region ids that animations and effects read;
 * PlayerGroup, for one, passes shooterDebrisIds to the explosion when the head is defeated.
 */
package com.melverio.game.cityjumper.common;

public class ClimberImageIds {
	
	/**
	 * The arrays are shared by reference, so a caller that writes into one changes it for every
	 * user.
	 */
	public static final int[] climbIds = new int[]{353, 354, 355, 356, 357, 358, 359, 360, 361, 362, 363, 364, 365, 366, 367, 368};
	public static final int[] jumpIds = new int[]{349, 350, 351, 352};
	public static final int[] fallIds = new int[]{344, 345, 346, 347, 348};
	/**
	 * sparkIds and dropFrames hold the same fifteen ids as separate arrays, so editing one list
	 * does not change the other.
	 */
	public static final int[] sparkIds = new int[]{246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260};
	public static final int[] groundIds = new int[]{54, 55};
	public static final int[] badguyStarFrames = new int[]{99, 100, 101, 102};
	public static final int[] sparkFrames = new int[]{261, 262, 263, 264, 265, 266, 267, 268, 269, 270, 271, 272, 273, 274, 275, 276, 277, 278, 279};
	public static final int[] dropFrames = new int[]{246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260};
	public static final int[] burstFrames = new int[]{109, 110, 111, 112};
	public static final int[] shooterCoreIds = new int[]{189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212};
	public static final int[] shooterDebrisIds = new int[]{150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176};
	
}
