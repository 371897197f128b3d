/*
 * Opens CommonTabFragment in CommonActivity and checks that its two pages, Backup and Restore,
 * work on the same backup store. A backup started on page 0 writes config.dat, and the Restore
 * page then lists one entry. Each page hosts a whole screen, so views are found through page()
 * rather than on the activity.
 */
package com.lansavik.shua.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.BackupDevice;
import com.lansavik.shua.ui.base.CommonActivity;
import com.lansavik.shua.ui.base.CommonTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupPagesTest {

	@Test
	public void theBackupPageBacksUpAndTheRestorePageListsIt() throws Exception {
		BackupDevice device = new BackupDevice();
		Intent intent = CommonActivity.createIntent(device.context, CommonTabFragment.class.getName(), null);
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		// Idling lets the pager's first screen finish its setup before its button is clicked.
		BackupDevice.idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("Backup", pager.getAdapter().getPageTitle(0));
		assertEquals("Restore", pager.getAdapter().getPageTitle(1));

		page(activity, 0).findViewById(R.id.start_backup).performClick();
		BackupDevice.idle();
		assertTrue(new File(device.backupDir, "config.dat").exists());

		// Switching to page 1 and idling lets the Restore screen load the backup that was just
		// written.
		pager.setCurrentItem(1);
		BackupDevice.idle();
		page(activity, 1).findViewById(R.id.backup4).performClick();
		ListView list = (ListView) page(activity, 1).findViewById(android.R.id.list);
		assertEquals(1, list.getCount());
	}

	/** The screen shown in a page: its views are in their own namespace, as in an ActivityGroup. */
	private static Activity page(CommonActivity activity, int position) {
		// The tab fragment is added under the tag main, and its child fragments are taken by
		// position to reach the hosted screen.
		Fragment tabs = activity.getSupportFragmentManager().findFragmentByTag("main");
		return ((ActivityPageFragment) tabs.getChildFragmentManager().getFragments().get(position)).getScreen();
	}
}
