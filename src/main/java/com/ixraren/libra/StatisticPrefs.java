/*
 * Lazily created singleton over its own SharedPreferences file. It records a start time and a
 * last-active time as longs and commits each write synchronously. The time getters return -1 when
 * unset. The coordinate getters return -100 when unset, and no method here writes the coordinate
 * keys.
 */
package com.ixraren.libra;

import android.content.Context;
import android.content.SharedPreferences;

public class StatisticPrefs {
	private static StatisticPrefs instance = null;
	private static Context context = null;
	private String prefName = "com.pplive.statistic_preferences";

	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;

	private StatisticPrefs() {
		context = UApplication.getInstance();
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static StatisticPrefs getInstance() {
		if (instance == null) {
			instance = new StatisticPrefs();
		}
		return instance;
	}

	public void setLastActiveTime(Long time) {
		// A null argument throws NullPointerException when it is unboxed.
		editor.putLong("LAST_ACTIVE_TIME", time);
		editor.commit();
	}

	public Long getLastActiveTime() {
		return prefs.getLong("LAST_ACTIVE_TIME", -1);
	}

	public void setStartTime(Long time) {
		editor.putLong("START_TIME", time);
		editor.commit();
	}

	public Long getStartTime() {
		return prefs.getLong("START_TIME", -1);
	}

	public Float getLongitude() {
		// Reads the stored value as a float and boxes it. -100 is returned when the key is absent.
		return prefs.getFloat("LONGITUDE", -100);
	}

	public Float getLatitude() {
		return prefs.getFloat("LATITUDE", -100);
	}

}
