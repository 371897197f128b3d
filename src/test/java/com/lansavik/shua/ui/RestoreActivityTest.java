package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.BackupBean;
import com.lansavik.shua.util.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest {

	@Test
	public void restoresTheCheckedBackupIntoEmptiedProviders() throws Exception {
		BackupDevice device = new BackupDevice();
		List<String> rows = device.rows();
		device.backUp();
		device.emptyProviders();
		RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
		BackupDevice.idle();

		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		activity.findViewById(R.id.backup4).performClick(); // apps left out
		activity.findViewById(R.id.start_restore).performClick();
		BackupDevice.idle();

		assertEquals(rows, device.rows());
	}

	@Test
	public void deletesABackupWithItsFiles() throws Exception {
		BackupDevice device = new BackupDevice();
		BackupBean backup = device.backUp();
		RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class).setup().get();
		BackupDevice.idle();
		final ListView list = (ListView) activity.findViewById(android.R.id.list);

		activity.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(0), 0, 0);
			}
		});
		BackupDevice.idle();

		assertEquals(0, list.getCount());
		assertEquals(0, new JSONArray(Utils.file2String(new File(device.backupDir, "config.dat"), null)).length());
		assertFalse(new File(device.backupDir, backup.getContactFileName()).exists());
		assertFalse(new File(device.backupDir, backup.getCallLogFileName()).exists());
		assertFalse(new File(device.backupDir, backup.getSmsFileName()).exists());
		assertFalse(new File(device.backupDir, backup.getAppFileName()).exists());
	}
}
