/*
 * Holds fixed tables of integer image ids, one array per sprite set. One-element arrays let a
 * single image be indexed the same way as a multi-frame set.
 */
package com.melverio.game.cityjumper.common;

public class ResourceIds {
	
	public static final int[] shellEmptyIds = new int[]{338};
	public static final int[] machineIds = new int[]{280, 281, 282, 283, 284, 285, 286, 287, 288, 289, 290, 291};
	public static final int[] balconyIds = new int[]{49};
	/**
	 * Most arrays are consecutive runs, e.g. tankIds covers 369 to 377, nine entries.
	 */
	public static final int[] tankIds = new int[]{369, 370, 371, 372, 373, 374, 375, 376, 377};
	public static final int[] planeIds = new int[]{302, 303, 304, 305, 306, 307, 308, 309, 310, 311};
	public static final int[] redmanReadyIds = new int[]{320, 321, 322, 323, 324};
	public static final int[] greenmanIds = new int[]{213, 214, 215, 216, 217, 218, 219, 220, 221, 222, 223, 224};
	/**
	 * Order is kept as written, so 228 comes last in planeIconIds and scoreIds is not ascending.
	 */
	public static final int[] planeIconIds = new int[]{227, 229, 230, 231, 232, 233, 234, 235, 236, 228};
	public static final int[] tankIconIds = new int[]{237, 238, 239, 240, 241, 242, 243, 244, 245};
	public static final int[] redBulletIds = new int[]{124, 125, 126, 127, 128, 129, 130};
	public static final int[] bluemanFlyIds = new int[]{80};
	public static final int[] bluemanIds = new int[]{60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79};
	
	/**
	 * Unlike its neighbours this field is not final, so the array reference can be replaced at
	 * runtime.
	 */
	public static int[] scoreIds = new int[]{329, 327, 328, 326};
	
	public static final int[] redmanFlyIds = new int[]{312, 313, 314, 315, 316, 317, 318, 319};
	
}
