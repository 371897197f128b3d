/*
 * Tests RestoreActivity against a device faked by BackupDevice. The tests cover restoring a
 * checked backup into emptied providers, the su commands issued when apps are restored, and
 * deleting a backup. BackupDevice.idle is called after each step that starts background work, so
 * the list load and the restore have finished before the asserts.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest {

	@Test
	public void restoresTheCheckedBackupIntoEmptiedProviders() throws Exception {
		BackupDevice device = new BackupDevice();
		// The rows are captured before backing up and emptying, so the final compare proves that
		// the restore puts back exactly what was there.
		List<String> rows = device.rows();
		device.backUp();
		device.emptyProviders();
		RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
		BackupDevice.idle();

		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Exactly one backup was made, so the list has a single entry.
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		activity.findViewById(R.id.backup4).performClick(); // apps left out
		activity.findViewById(R.id.start_restore).performClick();
		BackupDevice.idle();

		assertEquals(rows, device.rows());
	}

	@Test
	public void restoringTheAppsClosesTheAppFolderAgain() throws Exception {
		new BackupDevice().backUp();
		RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
		BackupDevice.idle();
		// Remembering the log length lets the asserts see only the commands issued by this
		// restore.
		int from = TestEnv.suLog().length();
		activity.findViewById(R.id.start_restore).performClick(); // the apps alone
		BackupDevice.idle();

		String su = TestEnv.suLog().substring(from);
		int opened = su.indexOf("chmod 777 /data/app\n");
		// The later commands are searched from the chmod 777 onward, so /data/app must be set back
		// to 771 and /system remounted read-only after the folder was opened.
		assertTrue(su, opened >= 0 && su.indexOf("chmod 771 /data/app\n", opened) > 0
				&& su.indexOf("mount -o remount,ro /system\n", opened) > 0);
	}

	@Test
	public void deletesABackupWithItsFiles() throws Exception {
		BackupDevice device = new BackupDevice();
		BackupBean backup = device.backUp();
		RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
		BackupDevice.idle();
		device.deleteTheBackupFromItsMenu(activity, backup);
	}
}
