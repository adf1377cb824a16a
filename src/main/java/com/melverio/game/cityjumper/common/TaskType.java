package com.melverio.game.cityjumper.common;

/**
 * Declaration order does not matter here. taskOrder alone decides each task's level and slot, ten
 * levels of two. imageId is the sprite of the task's picture, unrelated to position.
 */
public enum TaskType {
	
	A_score1(37),
	A_score2(38),
	
	A_score3(39),
	
	A_killArm(27),
	A_killBody(28),
	A_killHead(31),
	A_pKillArm(35),
	A_pKillBody(36),
	
	A_cAvatarIce(20),
	A_cAvatarStone(21),
	
	A_cAvatarFire(19),
	
	A_desObsticle1(22),
	A_desObsticle2(23),
	
	A_earnShell1(24),
	A_earnShell2(25),
	
	A_notouchuntil900(34),
	
	A_killTank(33),
	A_killPlane(32),
	A_killDart(29),
	A_killByLaser(30);
	
	
	 TaskType(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * Two tasks per level, looked up by level * 2 + slot.
	 */
	
	public static TaskType[] taskOrder = new TaskType[]{
		A_cAvatarIce,
		A_killTank,
		A_score1,
		A_earnShell1,
		A_killArm,
		
		A_desObsticle1,
		A_killDart,
		A_notouchuntil900,
		A_killBody,
		A_earnShell2,
		
		A_score2,
		A_pKillArm,
		A_cAvatarStone,
		A_desObsticle2,
		A_pKillBody,
		
		A_killPlane,
		A_killHead,
		A_killByLaser,
		A_score3,
		A_cAvatarFire,

	};
	private int imageId;

	public int getImageId() {
		return imageId;
	}
	
}
