/*
 * Checks an app manager screen against three packages put into Robolectric's package manager
 * before each test: a user app, a system app and an updated system app. A subclass supplies the
 * screen through screen(), and the rest is shared, so both screens must use the same view ids.
 * Each test waits for rows with TestEnv.idleUntil and builds them through the list adapters. It
 * then clicks a row's uninstall button and checks the started intent, the toast or the su log.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.testing.TestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The app manager's jobs, run against each version of the screen (both use the same layout).
 */
public abstract class AppManagerScreenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Hex of System.nanoTime() for each test instance, added to every package name and label so
	 * rows and su log lines belong to this test alone; a nanoTime of 255 would give
	 * com.example.userff.
	 */
	private final String tag = Long.toHexString(System.nanoTime());
	private final String user = "com.example.user" + tag;
	private final String system = "com.example.sys" + tag;
	private final String updated = "com.example.upd" + tag;
	private ShadowPackageManager packages;
	private Activity activity;

	protected abstract Class<? extends Activity> screen();

	@Before
	public void installApps() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		packages = shadowOf(app.getPackageManager());
		install(user, "User " + tag, 0, apk(3000));
		// The system app's path is a plain string under /system/app, not a file in the temporary
		// folder; the su test expects this exact path in its chmod command.
		install(system, "System " + tag, ApplicationInfo.FLAG_SYSTEM, "/system/app/Sys" + tag + ".apk");
		// Carries FLAG_SYSTEM as well, yet the tab test expects it only on the updated tab and
		// never on the system tab.
		install(updated, "Updated " + tag, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, apk(5000));
		// The screen is built only after all three installs, so its first load already sees them.
		activity = Robolectric.setupActivity(screen());
	}

	@Test
	public void listsAppsUnderTheirTabsWithNameAndSize() throws Exception {
		View row = waitForRow(R.id.userapp_list, user);
		assertEquals("User " + tag, text(row, R.id.app_name));
		// The shown size is the 3000 bytes given to apk(3000), formatted as the screen formats it.
		assertEquals(Formatter.formatFileSize(activity, 3000), text(row, R.id.app_size));
		assertEquals("System " + tag, text(waitForRow(R.id.systemapp_list, system), R.id.app_name));
		assertEquals("Updated " + tag, text(waitForRow(R.id.updateapp_list, updated), R.id.app_name));
		assertEquals(-1, rowIndex(R.id.userapp_list, system));
		assertEquals(-1, rowIndex(R.id.updateapp_list, user));
		assertEquals(-1, rowIndex(R.id.systemapp_list, updated));

		activity.findViewById(R.id.main_category2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.userapp_list).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.systemapp_list).getVisibility());
	}

	@Test
	public void uninstallingAUserAppSendsTheDeleteIntent() throws Exception {
		waitForRow(R.id.userapp_list, user).findViewById(R.id.app_uninstall).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals(Uri.parse("package:" + user), intent.getData());
	}

	@Test
	public void uninstallingASystemAppGoesThroughSuAndDropsIt() throws Exception {
		waitForRow(R.id.systemapp_list, system).findViewById(R.id.app_uninstall).performClick();
		// Waits for the row to disappear rather than for a fixed time, and the su log is read only
		// after that.
		TestEnv.idleUntil(() -> rowIndex(R.id.systemapp_list, system) < 0);
		String log = TestEnv.suLog();
		// The su log is not cleared in this class, so the remount line alone could come from an
		// earlier test; the chmod line carries the tag and belongs to this test only.
		assertTrue(log, log.contains("mount -o remount,rw '/system'\n"));
		assertTrue(log, log.contains("chmod 777 '/system/app/Sys" + tag + ".apk'\n"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theAppItselfIsRefused() throws Exception {
		install("com.lansavik.shua", "Shua", 0, apk(10));
		// The list was loaded at setup, so the new package reaches it only through the reload this
		// broadcast starts.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lansavik.shua")));
		waitForRow(R.id.userapp_list, "com.lansavik.shua").findViewById(R.id.app_uninstall).performClick();
		assertEquals(activity.getString(R.string.toast_clearup_delete_me), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void anAddedOrRemovedPackageRefreshesTheList() throws Exception {
		// Waiting for the first load before installing means the new row can only come from the
		// broadcast, not from the first scan.
		waitForRow(R.id.userapp_list, user);
		String added = "com.example.new" + tag;
		install(added, "New " + tag, 0, apk(10));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + added)));
		waitForRow(R.id.userapp_list, added);

		packages.deletePackage(user);
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + user)));
		TestEnv.idleUntil(() -> rowIndex(R.id.userapp_list, user) < 0);
		assertTrue(rowIndex(R.id.userapp_list, added) >= 0);
	}

	private void install(String pkg, String label, int flags, String apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = apk;
		info.applicationInfo.publicSourceDir = apk;
		packages.installPackage(info);
	}

	private String apk(int size) throws Exception {
		File file = tmp.newFile();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength grows the new empty file to exactly size bytes, which gives a known length
			// without writing any content.
			out.setLength(size);
		}
		return file.getPath();
	}

	private View waitForRow(int listId, String pkg) throws Exception {
		TestEnv.idleUntil(() -> rowIndex(listId, pkg) >= 0);
		ListView list = (ListView) activity.findViewById(listId);
		// Asks the adapter for a new row with no view to reuse, so the row is not attached to the
		// list; rowIndex runs again because the wait returns no index.
		return list.getAdapter().getView(rowIndex(listId, pkg), null, list);
	}

	private int rowIndex(int listId, String pkg) {
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every adapter item is cast to PackageInfo; the first match wins, and -1 comes back
			// when none matches, an empty list included.
			if (pkg.equals(((PackageInfo) adapter.getItem(i)).packageName)) {
				return i;
			}
		}
		return -1;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
