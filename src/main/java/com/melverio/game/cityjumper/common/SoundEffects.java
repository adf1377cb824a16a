/*
 * Declares every sound the game plays as a SoundData built from a raw resource id, a flag and a
 * float, and gathers them all in allSounds. The flag is false only for backgroundMusic and true
 * for every other entry. The float is 1f everywhere except shellOnSound at 0.9f and
 * bossBulletSound at 1.2f.
 */
package com.melverio.game.cityjumper.common;

import com.melverio.game.cityjumper.R;
import com.melverio.game.sound.SoundData;

public class SoundEffects {
	
	/**
	 * Only entry built with the flag false; it also sits first, at index 0, in allSounds.
	 */
	public static final SoundData backgroundMusic = new SoundData(R.raw.background, false, 1f);
	
	public static final SoundData jumpSound = new SoundData(R.raw.jump, true,  1f);
	
	public static final SoundData landSound = new SoundData(R.raw.land, true,  1f);

	public static final SoundData shellOffSound = new SoundData(R.raw.shell_off, true,  1f);
	
	/**
	 * One of the two entries whose float differs from 1f.
	 */
	public static final SoundData shellOnSound = new SoundData(R.raw.shell_on, true,  0.9f);
	
	public static final SoundData throwDartSound = new SoundData(R.raw.throw_dart, true,  1f);

	public static final SoundData firemanTransSound = new SoundData(R.raw.trans_fireman, true,  1f);
	
	public static final SoundData firemanFlySound = new SoundData(R.raw.trans_fireman_fly, true,  1f);
	
	public static final SoundData stonemanTransSound = new SoundData(R.raw.trans_stoneman, true,  1f);
	
	public static final SoundData stonemanRunSound = new SoundData(R.raw.trans_stoneman_run, true,  1f);
	
	public static final SoundData stonemanStopSound = new SoundData(R.raw.trans_stoneman_stop, true,  1f);
	
	public static final SoundData watermanTransSound = new SoundData(R.raw.trans_waterman, true,  1f);
	
	public static final SoundData watermanJumpSound = new SoundData(R.raw.trans_waterman_jump, true,  1f);
	
	public static final SoundData watermanSlipSound = new SoundData(R.raw.trans_waterman_slip, true,  1f);

	public static final SoundData dieSound = new SoundData(R.raw.die, true, 1f);

	public static final SoundData btnClickSound = new SoundData(R.raw.btn_click, true, 1f);

	public static final SoundData firecrackerSound = new SoundData(R.raw.firecrackers, true, 1f);

	public static final SoundData hitBadguySound = new SoundData(R.raw.hit_badguy, true, 1f);
	
	public static final SoundData hitBalconySound = new SoundData(R.raw.hit_balcony, true, 1f);
	
	public static final SoundData hitIceSound = new SoundData(R.raw.hit_ice, true, 1f);
	
	public static final SoundData hitBirdSound = new SoundData(R.raw.hit_bird, true, 1f);
	
	public static final SoundData hitDartSound = new SoundData(R.raw.hit_dart, true, 1f);

	public static final SoundData armAttackSound = new SoundData(R.raw.arm_attack, true, 1f);
	
	public static final SoundData armStretchSound = new SoundData(R.raw.arm_streth, true, 1f);
	
	public static final SoundData bombBangSound = new SoundData(R.raw.bombbang, true, 1f);
	
	/**
	 * The only float above 1f, at 1.2f.
	 */
	public static final SoundData bossBulletSound = new SoundData(R.raw.bossbody_bullet, true, 1.2f);
	
	public static final SoundData bossFreezeSound = new SoundData(R.raw.bossbody_freenze, true, 1f);
	
	public static final SoundData bossGlacialraySound = new SoundData(R.raw.bossbody_glacialray, true, 1f);
	
	public static final SoundData ciStretchSound = new SoundData(R.raw.ci_streth, true, 1f);

	public static final SoundData headAirdropSound = new SoundData(R.raw.head_airdrop, true, 1f);

	public static final SoundData headDownSound = new SoundData(R.raw.head_down, true, 1f);
	
	public static final SoundData headLaserSound = new SoundData(R.raw.head_lanser, true, 1f);
	
	public static final SoundData hitMammalSound = new SoundData(R.raw.hit_mammal, true, 1f);
	
	public static final SoundData bossUnderAttackSound = new SoundData(R.raw.boss_underattack, true, 1f);
	
	public static final SoundData levelUpSound = new SoundData(R.raw.levelup, true, 1f);
	
	/**
	 * Lists all 35 fields once each, in an order different from their declarations. It must stay
	 * below them: static fields initialise top to bottom, so moving it higher would fill it with
	 * nulls. A new sound field is missing from this array unless it is added here as well.
	 */
	public static final SoundData[] allSounds = new SoundData[]{
			backgroundMusic,//bg
			btnClickSound,
			dieSound,
			firecrackerSound,
			hitBadguySound,
			hitBalconySound,
			hitBirdSound,
			hitDartSound,
			hitIceSound,
			hitMammalSound,
			jumpSound,
			landSound,
			shellOffSound,
			shellOnSound,
			throwDartSound,
			firemanTransSound,
			stonemanTransSound,
			stonemanRunSound,
			stonemanStopSound,
			watermanJumpSound,
			watermanSlipSound,
			watermanTransSound,
			armAttackSound,
			armStretchSound,
			bombBangSound,
			bossBulletSound,
			bossFreezeSound,
			bossGlacialraySound,
			ciStretchSound,
			headAirdropSound,
			headDownSound,
			headLaserSound,
			firemanFlySound,
			bossUnderAttackSound,
			levelUpSound
	};
	
}
