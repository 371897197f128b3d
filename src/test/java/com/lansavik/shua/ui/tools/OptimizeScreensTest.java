/*
 * Tests the optimize hub's navigation and four screens against faked device state. Running
 * processes and installed packages come through the ActivityManager and PackageManager shadows,
 * junk is 1 KB files on external storage, and boot receivers are resolve infos for the boot
 * intent. Tests poll with TestEnv.idleUntil until a list or status reaches the expected state
 * before acting. A kill is seen as the package the ActivityManager shadow last received for a
 * background kill. A disabled boot receiver is seen as a pm disable line in the su log.
 */
package com.lansavik.shua.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The one-key optimize hub and its four screens, on the device stand-ins: installed apps and
 * processes through Robolectric's shadows, junk on its external storage, root through stubs/su.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptimizeScreensTest {

	private Application app;
	/**
	 * Shadow of the application's ActivityManager, used to set processes and memory and to read
	 * background kills.
	 */
	private ShadowActivityManager activityManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
	}

	@Test
	public void hubOpensEachScreen() {
		OneKeyOptimizeActivity hub = Robolectric.setupActivity(OneKeyOptimizeActivity.class);
		ListView list = (ListView) hub.findViewById(android.R.id.list);
		// The first three list rows open these screens in order, and the one_key_check button
		// opens OptimizeActivity instead.
		Class<?>[] screens = { ProcessCleanActivity.class, StartupManagerActivity.class, GarbageCleanActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// performItemClick with the row's own view simulates a tap, and each started intent is
			// read, and so consumed, before the next click.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		hub.findViewById(R.id.one_key_check).performClick();
		assertEquals(OptimizeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkListsWhatToOptimizeAndOptimizingClearsIt() throws Exception {
		// One running process and two junk files: an app cache file and an APK under Download.
		runningProcesses("com.example.game");
		File cache = junk("Android/data/com.example.game/cache/img.tmp");
		File apk = junk("Download/old.apk");
		OptimizeActivity screen = Robolectric.setupActivity(OptimizeActivity.class);
		TextView status = (TextView) screen.findViewById(R.id.status_title);

		// The status must become optimize_found formatted with 2, and then row 0 is the summary
		// row while rows 1 and 2 give the process and junk counts.
		String found = screen.getString(R.string.optimize_found, 2);
		TestEnv.idleUntil(() -> found.equals(status.getText().toString()));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		assertEquals("待优化项 2", row(list, 0));
		assertEquals(screen.getString(R.string.optimize_item_process) + " 1", row(list, 1));
		assertEquals(screen.getString(R.string.optimize_item_junk) + " 2", row(list, 2));

		// On this screen the same one_key_check id runs the optimization, after which both files
		// are gone, the game's package has been killed in the background and the summary row
		// counts 0.
		screen.findViewById(R.id.one_key_check).performClick();
		TestEnv.idleUntil(() -> screen.getString(R.string.optimize_done).equals(status.getText().toString()));
		assertFalse(cache.exists());
		assertFalse(apk.exists());
		assertEquals("com.example.game", activityManager.getBackgroundPackage());
		assertEquals("待优化项 0", row(list, 0));
	}

	@Test
	public void processScreenListsProcessesAndEndsTheSelected() throws Exception {
		runningProcesses("com.example.mail", "com.example.music");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300L << 20 is 300 × 1,048,576 bytes, which the status line shows as 300M.
		memory.availMem = 300L << 20;
		activityManager.setMemoryInfo(memory);
		ProcessCleanActivity screen = Robolectric.setupActivity(ProcessCleanActivity.class);
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("有2个进程正在运行， 内存还剩余 300M",
				((TextView) screen.findViewById(R.id.process_status)).getText().toString());

		// Row 1 is the music process in the order set up, so killing the selection ends it alone
		// and only the Mail row is left.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		screen.findViewById(R.id.process_kill_all).performClick();
		TestEnv.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("com.example.music", activityManager.getBackgroundPackage());
		assertEquals("Mail", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name)).getText());
	}

	@Test
	public void junkScreenFindsJunkAndCleansExactlyTheSelected() throws Exception {
		// Three 1 KB files are found: a cache file and two APKs in different folders.
		File cache = junk("Android/data/com.example.news/cache/feed.json");
		File oldApk = junk("Download/old.apk");
		File keptApk = junk("backup/kept.apk");
		GarbageCleanActivity screen = Robolectric.setupActivity(GarbageCleanActivity.class);
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		// Rows are selected by name rather than position because the test does not assume the list
		// order, and only kept.apk is left unselected.
		for (int i = 0; i < 3; i++) {
			String name = ((JunkItem) list.getAdapter().getItem(i)).name;
			if (!name.equals("kept.apk")) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		screen.findViewById(R.id.garbage_kill_all).performClick();
		// After cleaning, only the unselected kept.apk stays in the list and on storage.
		TestEnv.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertFalse(cache.exists());
		assertFalse(oldApk.exists());
		assertTrue(keptApk.exists());
	}

	@Test
	public void startupScreenListsBootAppsAndSwitchingOffGoesThroughSu() throws Exception {
		// A receiver registered for BOOT_COMPLETED with the package manager shadow is what the
		// startup screen lists, labelled by nonLocalizedLabel.
		ResolveInfo receiver = new ResolveInfo();
		receiver.activityInfo = new ActivityInfo();
		receiver.activityInfo.packageName = "com.example.boot";
		receiver.activityInfo.name = "com.example.boot.BootReceiver";
		receiver.activityInfo.applicationInfo = new ApplicationInfo();
		receiver.activityInfo.applicationInfo.packageName = "com.example.boot";
		receiver.nonLocalizedLabel = "Boot app";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), receiver);
		StartupManagerActivity screen = Robolectric.setupActivity(StartupManagerActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.startup_list);
		TestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Boot app", ((TextView) row.findViewById(R.id.item_name)).getText());
		android.widget.CheckBox check = (android.widget.CheckBox) row.findViewById(R.id.item_check);
		// The enabled receiver shows checked, and unchecking it must run pm disable on the
		// package/class component through su.
		assertTrue(check.isChecked());
		check.performClick();
		// The wait also covers the screen finishing that job: its toolHelper is cleared and its
		// progress view is hidden.
		TestEnv.idleUntil(() -> TestEnv.suLog().contains("pm disable com.example.boot/com.example.boot.BootReceiver")
				&& screen.toolHelper == null && screen.progressView.getVisibility() == View.GONE);
	}

	@Test
	public void cleaningWithNothingSelectedShowsTheHint() throws Exception {
		// One junk file makes the garbage list non-empty, yet nothing is selected, so cleaning
		// only shows the hint toast.
		junk("Download/old.apk");
		GarbageCleanActivity garbage = Robolectric.setupActivity(GarbageCleanActivity.class);
		ListView list = (ListView) garbage.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> list.getAdapter() != null);
		garbage.findViewById(R.id.garbage_kill_all).performClick();
		assertEquals("未选清理项", ShadowToast.getTextOfLatestToast());

		runningProcesses("com.example.mail");
		ProcessCleanActivity process = Robolectric.setupActivity(ProcessCleanActivity.class);
		// The kill button is pressed straight after setup with nothing selected, and the test then
		// waits for the list and expects the not-selected toast.
		process.findViewById(R.id.process_kill_all).performClick();
		TestEnv.idleUntil(() -> ((ListView) process.findViewById(android.R.id.list)).getAdapter() != null);
		assertEquals("未选择要结束进程", ShadowToast.getTextOfLatestToast());
	}

	private void runningProcesses(String... packages) {
		// Installs one package per name and reports each as a running process with pids from 100.
		// The label is the last name segment with its first letter upper-cased, so
		// com.example.mail gives Mail.
		ActivityManager.RunningAppProcessInfo[] infos = new ActivityManager.RunningAppProcessInfo[packages.length];
		for (int i = 0; i < packages.length; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = packages[i];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = packages[i];
			String name = packages[i].substring(packages[i].lastIndexOf('.') + 1);
			info.applicationInfo.nonLocalizedLabel = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			shadowOf(app.getPackageManager()).installPackage(info);
			infos[i] = new ActivityManager.RunningAppProcessInfo(packages[i], 100 + i, new String[] { packages[i] });
		}
		activityManager.setProcesses(Arrays.asList(infos));
	}

	private static File junk(String path) throws Exception {
		// Writes 1024 zero bytes at a path under external storage, creating parent folders, and
		// returns the file so tests can check later whether it was deleted.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[1024]);
		}
		return file;
	}

	/**
	 * Joins a row's name and count text with one space, for example a label followed by 1.
	 */
	private static String row(ListView list, int position) {
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(R.id.optimize_name)).getText() + " "
				+ ((TextView) view.findViewById(R.id.optimize_count)).getText();
	}
}
