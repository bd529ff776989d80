/*
 * Wraps the app's SharedPreferences files in static getters and setters, plus a constructor that
 * counts launches. Most values live in the "starts" file, but setShared writes to "stats_fillNum"
 * and setCruciRecord to "stats". Constructing an instance reads launch_count_t, adds one, writes
 * the new count back and leaves it in the static launchCount. Getters return fixed defaults when a
 * key is absent. Most setters use commit, which writes before returning; setShared uses apply,
 * which writes in the background.
 */
package com.obnodor;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	/**
	 * Static, so every instance shares it; it stays 0 until the constructor has run in this
	 * process.
	 */
	public static long launchCount=0L;
	
	public AppPreferences(Context context) {

		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);

		// launch count
		launchCount  = appPreferences.getLong("launch_count_t", 0);
		// On a first launch the stored count is absent, so this reads 0 and stores 1; each later
		// construction adds one to the stored value.
		launchCount++;
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putLong("launch_count_t", launchCount);

		// Write launch_count_t
		editor.commit();
	}
	public static long getClueTextSize(Context context) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		// Defaults to 18 when never set; ClueListAdapter uses the result as a dip text size for
		// plain-text rows.
		return appPreferences.getLong("dimensione_clue", 18);
	}
	public static String getGridSizeSetting(Context context) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		return appPreferences.getString("dimensione_cruci","1");
	}
	public static String getStringPref(Context context, String key) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		// Returns "" both for an absent key and for a stored empty string, so callers cannot tell
		// the two apart.
		return appPreferences.getString(key, "");
	}
	/**
	 * Reads the companion "<key>_name" key written by savePuzzleEntry, or "" when it is absent.
	 */
	public static String getNamedPref(Context context, String key) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		return appPreferences.getString(key+"_name", "");
	}
	public static long getPlayedSinceOpened(Context context) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		return appPreferences.getLong("playedSinceOpened", 0);
	}
	public static void setShared(Context context, boolean val) {
		SharedPreferences appPreferences = context.getSharedPreferences("stats_fillNum", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		// Written to "stats_fillNum", not "starts", so the getters here never read it back.
		editor.putBoolean("isShared", val);
		editor.apply();
	}
	public static long getStoreRating(Context context) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		return appPreferences.getLong("storeRating", 0);
	}
	public static void setClueTextSize(Context context, long val) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putLong("dimensione_clue", val);
		editor.commit();
	}
	/*
	 * Grid size setting
	 */
	public static void setGridSizeSetting(Context context, String val) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putString("dimensione_cruci", val);
		editor.commit();
	}
	/*
	 * Puzzle entry
	 */
	public static void savePuzzleEntry(Context context, String key, String puzzleId, String name) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		// The id goes under key and the name under key+"_name" in one editor, so a single commit
		// stores both; getStringPref and getNamedPref read them back.
		editor.putString(key, puzzleId);
		editor.putString(key+"_name", name);
		editor.commit();
	}
	public static void setPlayedSinceOpened(Context context, long val) {
		SharedPreferences appPreferences = context.getSharedPreferences("starts", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putLong("playedSinceOpened", val);
		editor.commit();
	}
	/*
	 * Puzzle record
	 */
	public static void setCruciRecord(Context context, long val) {
		// Uses the "stats" file, separate from the "starts" file that every getter here reads.
		SharedPreferences appPreferences = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreferences.edit();
		editor.putLong("cruci_record", val);
		editor.commit();
	}
}
