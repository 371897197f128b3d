/*
 * Checks the backup screen against the data BackupDevice prepares: each of the four rows shows its
 * item count. Clicking all four rows leaves nothing checked, so the rows start checked. Starting
 * with nothing checked only toasts and writes no config.dat. Starting with just the call log
 * checked writes a config.dat record plus the call log file alone.
 */
package com.lansavik.shua.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.BackupDevice;
import com.lansavik.shua.util.Utils;

import org.json.JSONObject;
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
		BackupDevice device = new BackupDevice();
		BackUpActivity activity = Robolectric.buildActivity(BackUpActivity.class).setup().get();
		// BackupDevice.idle lets the screen finish counting before the item counts are read.
		BackupDevice.idle();
		assertEquals("Backup", ((TextView) activity.findViewById(R.id.global_title)).getText().toString());
		assertEquals("3 items", description(activity, R.id.backup1));
		assertEquals("2 items", description(activity, R.id.backup2));
		assertEquals("3 items", description(activity, R.id.backup3));
		assertEquals("3 items", description(activity, R.id.backup4));

		int[] items = { R.id.backup1, R.id.backup2, R.id.backup3, R.id.backup4 };
		for (int id : items) {
			activity.findViewById(id).performClick();
		}
		activity.findViewById(R.id.start_backup).performClick();
		// With every row unchecked, start only shows the nothing-selected toast and no config.dat
		// is created.
		assertEquals(activity.getString(R.string.toast_backup_nothing_selected), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(device.backupDir, "config.dat").exists());

		activity.findViewById(R.id.backup2).performClick(); // the call log only
		activity.findViewById(R.id.start_backup).performClick();
		// The backup itself runs off the click, so idle again before reading the toast and files.
		BackupDevice.idle();

		assertEquals(activity.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());
		// config.dat holds a JSON array of backup records, and the record's time names that
		// backup's files, as in calllog_backup_<time>.csv.
		JSONObject record = new org.json.JSONArray(
				Utils.file2String(new File(device.backupDir, "config.dat"), null)).getJSONObject(0);
		long time = record.getLong("time");
		assertEquals(2, record.getInt("calllog"));
		// Unchecked kinds are recorded with a count of 0 and get no file of their own.
		assertEquals(0, record.getInt("sms") + record.getInt("contact") + record.getInt("apk"));
		assertTrue(new File(device.backupDir, "calllog_backup_" + time + ".csv").length() > 0);
		assertFalse(new File(device.backupDir, "sms_backup_" + time + ".csv").exists());
		assertFalse(new File(device.backupDir, "contact_backup_" + time + ".vcf").exists());
	}

	/**
	 * Each backup row has its own description TextView under the same id, so the lookup is scoped
	 * to the row's view.
	 */
	private static String description(BackUpActivity activity, int item) {
		return ((TextView) activity.findViewById(item).findViewById(R.id.description)).getText().toString();
	}
}
