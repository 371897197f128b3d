package com.lansavik.shua.helper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.lansavik.majorui.MajorActivity;

/**
 * Helps the user make room on the storage: opens the system's storage settings.
 */
public class SdCardHelper {

	private final MajorActivity activity;

	public SdCardHelper(MajorActivity activity) {
		this.activity = activity;
	}

	public void start() {
		try {
			activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}
}
