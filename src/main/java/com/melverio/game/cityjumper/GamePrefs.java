/*
 * Keeps the game's progress and display flags in the app's default SharedPreferences. These cover
 * score, level, whether the task board is open, two task-completion flags, a "Screen Para" marker
 * and whether help was seen. Every accessor first calls ensurePrefs, which fetches the preferences
 * object once and caches it in a static field, so later Context arguments only matter for that
 * first call. Setters write through an editor and commit before returning, so a getter called
 * right after sees the new value. A key that was never written reads back as 0 or false.
 */
package com.melverio.game.cityjumper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GamePrefs {

    /**
     * Shared by all methods; null until the first accessor runs, then reused for the life of the
     * process.
     */
    private static SharedPreferences prefs;

    public static long getScore(Context context){
        ensurePrefs(context);
        // Keys are case-sensitive, so "Score" here and in setScore must match exactly; a fresh
        // install reads 0.
        return prefs.getLong("Score", 0);
    }

	public static void setLevel(Context context,int level){
		ensurePrefs(context);
		
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("level", level);		
		// commit writes synchronously, so the level is stored before this method returns.
		edit.commit();
		
	}
	
	public static void setScore(Context context,long score){
		ensurePrefs(context);
		
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("Score", score);		
		edit.commit();
		
	}
	
	public static void setTaskBoard(Context context,boolean isExtended){
		ensurePrefs(context);
		
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("taskBoard", isExtended);		
		edit.commit();
		
	}
	
	public static int getLevel(Context context){
        ensurePrefs(context);
        return prefs.getInt("level", 0);
    }
	
	public static void setCompleteTask0(Context context,boolean task0){
		ensurePrefs(context);
		
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("completeTask0", task0);		
		edit.commit();
		
	}
	
	public static void setCompleteTask1(Context context,boolean task1){
		ensurePrefs(context);
		
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("completeTask1", task1);		
		edit.commit();
		
	}
	
	public static boolean isTaskBoard(Context context){
        ensurePrefs(context);
        return prefs.getBoolean("taskBoard", false);
    }
	
	public static boolean isCompleteTask0(Context context){
        ensurePrefs(context);
        return prefs.getBoolean("completeTask0", false);
    }
	
	public static boolean isCompleteTask1(Context context){
        ensurePrefs(context);
        return prefs.getBoolean("completeTask1", false);
    }
	
	public static void markScreenPara(Context context){
        ensurePrefs(context);
        final SharedPreferences.Editor edit = prefs.edit();
        // Only ever set to true here; no method in this class clears it.
        edit.putBoolean("Screen Para", true);
        edit.commit();
    }

    public static boolean isScreenPara(Context context){
        ensurePrefs(context);
        return prefs.getBoolean("Screen Para", false);
    }

    public static boolean isHelpShowed(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("is_help_showed", false);
    }
    
    public static void setHelpShowed(Context context) {
        ensurePrefs(context);
        final SharedPreferences.Editor edit = prefs.edit();
        // Like the screen marker, this flag can only be turned on, so once help is marked shown
        // isHelpShowed stays true.
        edit.putBoolean("is_help_showed", true);
        edit.commit();
    }

    /**
     * Lazily resolves the default preferences from the first Context passed; every other method
     * depends on this running before it touches prefs.
     */
    static private void ensurePrefs(Context context){
        if(prefs == null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
}
