/*
 * Tracks the two tasks of the current level and stores progress through GamePrefs. The constructor
 * reads the saved level and done flags, applyTask stores the scene and starts a tracker for each
 * unfinished task, rewardTask marks a slot done, and advanceLevel saves the flags and moves up a
 * level once both are saved. The flags, level and threshold are static, so every instance shares
 * them.
 */
package com.melverio.game.cityjumper.common;

import android.app.Activity;

import com.melverio.game.cityjumper.GamePrefs;
import com.melverio.game.cityjumper.scene.GameScene;

public class TaskManager {

	public static boolean firstDone;
	public static boolean secondDone;
	public static boolean finished;
	public static boolean maxed;
	/**
	 * Set only by applyTask, so rewardTask depends on applyTask having run first.
	 */
	private GameScene game;
	private TaskType[] tasks;
	
	public static int level;
	public static int levelThreshold;

	private Activity activity;
	public TaskManager(Activity activity){
		this.activity = activity;
		tasks = new TaskType[2];
		
		initLevel(GamePrefs.isCompleteTask0(activity),
				GamePrefs.isCompleteTask1(activity));

	}
	
	/**
	 * Each flag is saved only when it is true, so an earlier saved completion is kept. When both
	 * saved flags are true, the level rises by one and the saved flags are cleared. The static
	 * flags stay true until initLevel runs again.
	 */
	public synchronized static void advanceLevel(Activity activity){
		if(maxed) return;

		if(firstDone){
			GamePrefs.setCompleteTask0(activity, true);
		}
		
		if(secondDone){
			GamePrefs.setCompleteTask1(activity, true);
		}
		
		if(GamePrefs.isCompleteTask0(activity) && GamePrefs.isCompleteTask1(activity)){
			GamePrefs.setLevel(activity, level + 1);
			GamePrefs.setCompleteTask0(activity, false);
			GamePrefs.setCompleteTask1(activity, false);
			finished = true;

			
		}
	}

	
	public void rewardTask(int index){
		// The banner entry comes from level * 2 + index; for example, level 3 with index 1 reads
		// taskOrder[7], A_notouchuntil900.
		game.getBanner().show(TaskType.taskOrder[(level * 2 + index)]);
		if(index == 0){
			firstDone = true;
		}else{
			secondDone = true;
		}
		

	}
	
	// Starts tracking every task of the current level that is not done yet.
	public void applyTask(GameScene game){
		this.game = game;
		if(maxed) return;
		
		// Each case starts trackers only for slots whose flag is still false, so a saved
		// completion is not tracked again.
		switch (level) {
		case 0:
			if(!firstDone)game.getActionController().trackWatermanTask(0);
			if(!secondDone)game.getComboTracker().beginBirdStreak(1, 5);
			break;
		case 1:
			if(!firstDone)game.getScoreCounter().scheduleDelayed(5000L, 0);
			if(!secondDone)game.getComboTracker().beginShellStreak(1, 1);
			break;
		case 2:
			if(!firstDone)game.getVehicle().trackKill(0);
			if(!secondDone)game.getComboTracker().beginBadguyStreak(1, 3);
			break;
		case 3:
			if(!firstDone)game.getComboTracker().beginDartStreak(0, 15);
			if(!secondDone){
				game.getComboTracker().arm();
				game.getScoreCounter().scheduleValue(1);
			}
			break;
		case 4:
			if(!firstDone)game.getShooter().trackKill(0);
			if(!secondDone)game.getComboTracker().beginShellStreak(1, 5);
			break;
		case 5:
			if(!firstDone)game.getScoreCounter().scheduleDelayed(20000L, 0);

			if(!secondDone)game.getVehicle().trackEarlyKill(1);
			break;
		case 6:
			if(!firstDone)game.getActionController().trackStonemanTask(0);
			if(!secondDone)game.getComboTracker().beginBadguyStreak(1, 7);
			break;
		case 7:
			if(!firstDone)game.getShooter().trackEarlyKill(0);
			if(!secondDone)game.getComboTracker().beginMammalStreak(1, 20);
			break;
		case 8:
			if(!firstDone)game.getPlayerGroup().trackHeadKill(0);
			if(!secondDone)game.getPlayerGroup().trackLaserKill(1);
			break;
		case 9:
			if(!firstDone)game.getScoreCounter().scheduleDelayed(99999L, 0);
			if(!secondDone)game.getActionController().trackFiremanTask(1);
			
			break;
		default:
			break;
		}
	}
	
	public void initLevel(boolean savedFirstDone, boolean savedSecondDone){
		level = GamePrefs.getLevel(activity);
		
		finished = false;
		
		// For example, level 3 gives 13.
		levelThreshold = level + 10;
		
		// Only exactly 10 sets maxed, which skips the lookups here and every tracker in applyTask.
		if(level == 10){
			maxed = true;
		}else{
			maxed = false;
			
			tasks[0] = TaskType.taskOrder[(level * 2 + 0)];
			tasks[1] = TaskType.taskOrder[(level * 2 + 1)];
			
			firstDone = savedFirstDone;
			secondDone = savedSecondDone;
		}
		
		
	}
	
	public TaskType[] getTasks() {
		return tasks;
	}

}
