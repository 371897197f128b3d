/*
 * Checks the Tools tab of MainActivity: the grid's five tools when the cool-apps switch is on, the
 * screen each tool opens, and the cool-apps download. openToolsTab builds a fresh MainActivity
 * each time and keeps it in main, so the tests read the current child activity through that field
 * after each click. setUp clears ProductDownloader's static downloader field so one test's
 * instance does not reach the next.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.ProductDownloader;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.util.Preferences;
import com.lansavik.shua.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import z.hol.net.download.file.FileDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolsActivityTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		ReflectionHelpers.setStaticField(ProductDownloader.class, "downloader", null);
	}

	/** The main screen with its Tools tab chosen; returns the tab's grid. */
	private GridView openToolsTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(1);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return (GridView) main.getCurrentActivity().findViewById(R.id.gridview_tool);
	}

	private static List<String> names(ListAdapter adapter) {
		// Reads each adapter item as a ToolItem and collects its name in adapter order.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((ToolItem) adapter.getItem(i)).name);
		}
		return names;
	}

	@Test
	public void coolAppsShowOnceTheServerSwitchesThemOnAndAreAskedForOnceADay() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup(); // the splash's daily update check runs first
		final GridView grid = openToolsTab();
		// Once the check has switched the feature on, the grid shows five tools with Cool apps at
		// index 3, and the switch is stored in SettingManager.
		TestEnv.idleUntil(() -> grid.getAdapter().getCount() == 5);
		assertEquals("[App manager, Backup, Restore, Cool apps, One-key optimize]",
				names(grid.getAdapter()).toString());
		SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(settings.isAppcoolOn());

		settings.setAppcoolOn(false); // within a day the tab keeps what the last check found
		GridView again = openToolsTab();
		// The second tab sees the switch off and shows four tools; the 1 s sleep and the idle give
		// any request time to change that, and the count must stay 4.
		Thread.sleep(1000);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(4, again.getAdapter().getCount());
	}

	@Test
	public void eachToolOpensItsScreenInTheGroupAndBackReturnsToTheGrid() {
		// Entry i names the screen that tool i opens; entry 3, Cool apps, is null and skipped,
		// since it starts a download that coolAppsDownloadsThePartnerApp covers.
		String[] screens = {"ClearUpActivity", "BackUpActivity", "RestoreActivity", null, "OneKeyOptimizeActivity"};
		SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAppcoolOn(true);
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] == null) {
				continue;
			}
			// A new main screen is built for each tool so every click starts from the grid.
			GridView grid = openToolsTab();
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Activity opened = main.getCurrentActivity();
			if (!(opened instanceof ToolsActivity)) {
				assertEquals(screens[i], opened.getClass().getSimpleName());
			} else {
				// the optimize hub is a screen of its own, not a child of the group
				assertEquals("com.lansavik.shua.ui.tools." + screens[i], org.robolectric.Shadows.shadowOf(
						RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			}
			// Back on a sub-screen must bring the group back to ToolsActivity.
			if (opened instanceof AbsSubActivity) {
				opened.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				assertTrue(main.getCurrentActivity() instanceof ToolsActivity);
			}
		}
	}

	@Test
	public void coolAppsDownloadsThePartnerApp() {
		SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAppcoolOn(true);
		GridView grid = openToolsTab();
		// Tapping Cool apps queues exactly one FileDownloadManager task, whose save file is
		// PKG_APP_COOL plus .apk.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		FileDownloadManager manager = FileDownloadManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(1, manager.getTasks().size());
		assertEquals(ProductDownloader.PKG_APP_COOL + ".apk",
				new java.io.File(((z.hol.net.download.file.FileDownloadTask) manager.getTasks().get(0))
						.getSimpeFile().getFileSavePath()).getName());
	}
}
