/*
 * Maps each star kind to three lists of atlas region ids and hands them to a particle's animation
 * through attach; nothing else reads the lists, so that one call is the enum's only behaviour.
 */
package com.melverio.game.cityjumper.actor;

/**
 * The kind of star an element leaves when it is hit, and the look of its particles. The first six
 * are the stars of the game objects; the eight after them (ordinals 6..13) are the firework
 * colours of the new-record celebration.
 */
public enum StarType {
	/**
	 * The game-object stars list the same three ids forward for the start and backward for the
	 * end, with one separate id for the middle.
	 */
	Badguystar(new int[]{46, 47, 48}, new int[]{48, 47, 46}, new int[]{45}),
	Balconystar(new int[]{51, 52, 53}, new int[]{53, 52, 51}, new int[]{50}),
	Birdstar(new int[]{57, 58, 59}, new int[]{59, 58, 57}, new int[]{56}),
	Dartstar(new int[]{147, 148, 149}, new int[]{149, 148, 147}, new int[]{146}),
	Mammalstar(new int[]{293, 294, 295}, new int[]{295, 294, 293}, new int[]{292}),
	Shellstar(new int[]{341, 342, 343}, new int[]{343, 342, 341}, new int[]{340}),
	/**
	 * The firework entries repeat one id in all three lists, so their particles keep a single look
	 * for their whole life.
	 */
	Boow1(new int[]{81}, new int[]{81}, new int[]{81}),
	Boow2(new int[]{82}, new int[]{82}, new int[]{82}),
	Boow3(new int[]{83}, new int[]{83}, new int[]{83}),
	Boow4(new int[]{84}, new int[]{84}, new int[]{84}),
	Boow5(new int[]{85}, new int[]{85}, new int[]{85}),
	Boow6(new int[]{86}, new int[]{86}, new int[]{86}),
	Boow7(new int[]{87}, new int[]{87}, new int[]{87}),
	Boow8(new int[]{88}, new int[]{88}, new int[]{88});

	private final int[] startIds;
	private final int[] endIds;
	private final int[] midIds;

	/**
	 * Region ids for the start, end and middle of a particle's life; a star grows in from its
	 * smallest image, flies as the full star and shrinks out again.
	 */
	StarType(int[] startIds, int[] endIds, int[] midIds) {
		this.startIds = startIds;
		this.endIds = endIds;
		this.midIds = midIds;
	}

	/**
	 * Gives the particle the look of this star.
	 */
	public void attach(SpriteAnimation anim) {
		anim.setFrameIds(startIds, endIds, midIds);
	}
}
