/*
 * Wraps SettingManager for the update-check time, the feature flag and the cool-app switch, and
 * reads the same preferences file directly for a one-time reported flag.
 */
package com.lansavik.shua.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences as the screens read them, kept in {@link SettingManager}'s file.
 */
public class Preferences {

	private static final String KEY_REPORTED = "reported";

	private final SettingManager settings;
	private final SharedPreferences prefs;

	private Preferences(Context context) {
		settings = SettingManager.getInstance(context);
		prefs = context.getApplicationContext().getSharedPreferences(SettingManager.SETTING_FILE,
				Context.MODE_PRIVATE);
	}

	public static Preferences getInstance(Context context) {
		// A new object is built on every call and nothing is cached here, so all state lives in
		// the preferences.
		return new Preferences(context);
	}

	/** When the update check last ran. */
	public long getLastCheckTime() {
		return settings.getLastUpdateTimestamp();
	}

	public void setLastCheckTime(long time) {
		settings.setLastUpdateTimestamp(time);
	}

	public boolean isFeatureShown() {
		// Inverted: the feature counts as shown once SettingManager no longer needs to show it.
		return !settings.needShowFeature();
	}

	public void setFeatureShown() {
		settings.setFeatureVersion();
	}

	public boolean isCoolAppVisible() {
		return settings.isAppcoolOn();
	}

	public boolean shouldReport() {
		// A missing key reads as false, so this stays true until markReported has run once.
		return !prefs.getBoolean(KEY_REPORTED, false);
	}

	public void markReported() {
		prefs.edit().putBoolean(KEY_REPORTED, true).commit();
	}
}
