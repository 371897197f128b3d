/*
 * Drives BackUpActivity over a BackupDevice. It reads the item counts and checks that starting
 * with every item unchecked is refused. It then backs up all four items and inspects config.dat
 * and the files named after the entry's time.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lansavik.shua.R;
import com.lansavik.shua.util.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackUpActivityTest {

	@Test
	public void showsCountsRefusesNothingCheckedAndBacksUpTheCheckedItems() throws Exception {
		// Created before the activity, so the providers, storage, empty backup folder and inline
		// task executor are in place when the screen counts items.
		BackupDevice device = new BackupDevice();
		BackUpActivity activity = Robolectric.buildActivity(BackUpActivity.class).setup().get();
		BackupDevice.idle();
		assertEquals("3 items", description(activity, R.id.backup1));
		// The 2 matches the two calls BackupDevice adds, and the 3 of the first and third items
		// matches its contacts and SMS.
		assertEquals("2 items", description(activity, R.id.backup2));
		assertEquals("3 items", description(activity, R.id.backup3));
		assertEquals("3 items", description(activity, R.id.backup4));

		int[] items = { R.id.backup1, R.id.backup2, R.id.backup3, R.id.backup4 };
		// The items start checked, so one click on each clears them all.
		for (int id : items) {
			activity.findViewById(id).performClick();
		}
		activity.findViewById(R.id.start_backup).performClick();
		BackupDevice.idle();
		assertEquals(activity.getString(R.string.toast_backup_nothing_selected), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(device.backupDir, "config.dat").exists());

		// A second click on each checks all four again.
		for (int id : items) {
			activity.findViewById(id).performClick();
		}
		activity.findViewById(R.id.start_backup).performClick();
		BackupDevice.idle();

		assertEquals(activity.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());
		JSONArray config = new JSONArray(Utils.file2String(new File(device.backupDir, "config.dat"), null));
		assertEquals(1, config.length());
		// This time names every backup file; a time of 1400000000000 would give
		// contact_backup_1400000000000.vcf.
		long time = config.getJSONObject(0).getLong("time");
		assertEquals(3, config.getJSONObject(0).getInt("contact"));
		assertEquals(2, config.getJSONObject(0).getInt("calllog"));
		assertEquals(3, config.getJSONObject(0).getInt("sms"));
		assertTrue(new File(device.backupDir, "contact_backup_" + time + ".vcf").length() > 0);
		assertTrue(new File(device.backupDir, "calllog_backup_" + time + ".csv").length() > 0);
		assertTrue(new File(device.backupDir, "sms_backup_" + time + ".csv").length() > 0);
		String apps = Utils.file2String(new File(device.backupDir, "app_backup_" + time + ".txt"), null);
		for (String app : BackupDevice.APPS) {
			assertTrue(apps, apps.contains(app));
			// Each app's APK is copied into the apk subfolder of the backup folder under its
			// package name.
			assertTrue(new File(device.backupDir, "apk/" + app + ".apk").exists());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_panel).getVisibility());
	}

	private static String description(BackUpActivity activity, int item) {
		return ((android.widget.TextView) activity.findViewById(item).findViewById(R.id.description)).getText()
				.toString();
	}
}
