/*
 * Checks MainTabActivity's four tabs, each backed by a fragment that the support fragment manager
 * finds by its tag. The flash page must show first and only once, and tapping a tab must show its
 * page and hide the previous one. The first tab's badge must count the pending download tasks, and
 * switches on the settings page must write through to SettingManager. TestEnv.start runs before
 * each test, and tap idles the main looper so that the fragment transactions started by a click
 * have run before the asserts.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.lansavik.shua.R;
import com.lansavik.shua.testing.Downloads;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.flush.RomSelectFragment;
import com.lansavik.shua.util.SettingManager;
import com.lansavik.shua.view.DazzledRadioButton;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import z.hol.model.SimpleFile;
import z.hol.net.download.file.FileDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
	}

	private static Fragment page(MainTabActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void tap(MainTabActivity activity, int tabId) {
		activity.findViewById(tabId).performClick();
		// Without idling, the fragments switched by the click would not yet be added or shown when
		// the asserts run.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void opensOnTheFlashPageAndSwitchesToEachPage() {
		MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
		assertTrue(page(activity, "flushPrepare") instanceof RomSelectFragment);
		int flashPages = 0; // one flash page, not a second one showing through the other tabs
		// Counting every fragment of this type, not just the tagged one, catches a second flash
		// page added under another tag.
		for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
			flashPages += each instanceof RomSelectFragment ? 1 : 0;
		}
		assertEquals(1, flashPages);
		assertTrue(page(activity, "flushPrepare").isVisible());

		tap(activity, R.id.tab_main_2);
		assertTrue(page(activity, "romList") instanceof RomListFragment);
		assertTrue(page(activity, "romList").isVisible());
		assertFalse(page(activity, "flushPrepare").isVisible());

		tap(activity, R.id.tab_main_3);
		assertTrue(page(activity, "tools") instanceof MoreToolsFragment);
		assertTrue(page(activity, "tools").isVisible());

		tap(activity, R.id.tab_main_4);
		assertTrue(page(activity, "setting") instanceof SettingPage);
		assertTrue(page(activity, "setting").isVisible());
		assertFalse(page(activity, "tools").isVisible());

		tap(activity, R.id.tab_main_1);
		assertTrue(page(activity, "flushPrepare").isVisible());
		assertFalse(page(activity, "setting").isVisible());
	}

	@Test
	public void badgeCountsTheUnfinishedTasks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Seeds one finished APK download and one ROM task before the activity starts, so the
		// badge is worked out from both at launch. Only the ROM task is unfinished, hence the
		// expected count of 1.
		new Downloads(app).finishedApk();
		SimpleFile rom = new SimpleFile();
		rom.setSubId(1001);
		rom.setName("MIUI 2.3 build 1");
		rom.setUrl("http://api.example/files/rom/1001.zip");
		rom.setFileSavePath(new File(app.getExternalFilesDir(null), "1001.zip").getAbsolutePath());
		FileDownloadManager.getInstance(app).addTask(rom, false);

		MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
		DazzledRadioButton badge = (DazzledRadioButton) activity.findViewById(R.id.tab_main_1);
		// The value is read from the button's badgeCount field by reflection.
		assertEquals(1, (int) ReflectionHelpers.getField(badge, "badgeCount"));
	}

	@Test
	public void aSettingChangedOnTheSettingPageIsKept() {
		MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
		SettingManager settings = SettingManager.getInstance(activity);
		// Asserting the defaults first makes the later asserts prove that each click flipped its
		// setting, rather than finding it already in that state.
		assertTrue(settings.isAutoSelfUpdate());
		assertFalse(settings.isAppcoolOn());

		tap(activity, R.id.tab_main_4);
		activity.findViewById(R.id.setting_auto_update).performClick();
		activity.findViewById(R.id.setting_cool_apps).performClick();

		assertFalse(settings.isAutoSelfUpdate());
		assertTrue(settings.isAppcoolOn());
	}
}
