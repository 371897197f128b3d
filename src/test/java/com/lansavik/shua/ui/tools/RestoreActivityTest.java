/*
 * Tests the restore screen against a BackupDevice. One test backs up, empties the providers and
 * removes the sample apps. It then restores the single listed backup and checks that the provider
 * rows come back and each app is reinstalled through su. The other test deletes a backup through
 * its menu. The su log is shared across the run, so the first test notes its length and checks
 * only what came after.
 */
package com.lansavik.shua.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.BackupDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest {

	@Test
	public void restoresTheCheckedBackupAndReinstallsTheApps() throws Exception {
		BackupDevice device = new BackupDevice();
		// Offset into the su log before this test, so earlier commands don't count in the chmod
		// check.
		int suFrom = TestEnv.suLog().length();
		// Provider rows read before the backup are the baseline that a full restore must
		// reproduce.
		List<String> rows = device.rows();
		device.backUp();
		device.emptyProviders();
		for (String app : BackupDevice.APPS) {
			shadowOf(device.context.getPackageManager()).deletePackage(app);
		}
		RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
		BackupDevice.idle();

		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(1, list.getCount());
		// Clicking the only row checks that backup for restore.
		list.performItemClick(list.getChildAt(0), 0, 0);
		activity.findViewById(R.id.start_restore).performClick();
		BackupDevice.idle();

		assertEquals(rows, device.rows());
		String su = TestEnv.suLog();
		for (String app : BackupDevice.APPS) {
			String apk = new File(device.backupDir, "apk/" + app + ".apk").getPath();
			// Each APK is expected from the backup's apk folder, installed with a single-quoted
			// path and the command ended by a newline.
			assertTrue(su, su.contains("pm install '" + apk + "'\n"));
		}
		// /data/app is never left writable by every app, and /system is read-only again after the installs
		assertFalse(su, su.substring(suFrom).contains("chmod 777"));
		// Searching from the last pm install finds only a remount after the final install, and
		// indexOf returns -1 when there is none.
		assertTrue(su, su.indexOf("mount -o remount,ro /system\n", su.lastIndexOf("pm install")) > 0);
	}

	@Test
	public void deletesABackupWithItsFiles() throws Exception {
		BackupDevice device = new BackupDevice();
		BackupBean backup = device.backUp();
		RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
		BackupDevice.idle();
		// The BackupDevice helper carries out the menu delete and its checks on the files.
		device.deleteTheBackupFromItsMenu(activity, backup);
	}
}
