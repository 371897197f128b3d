/*
 * Tests the tools download manager, a pager with a downloaded list on page 0 and a downloading
 * list on page 1. A Downloads helper gives each test one finished APK task before the screen opens
 * and, on request, a running ROM task. The tests cover tab titles with counts, row text per state,
 * pause and continue through to completion, and deletion through a confirm dialog. They also cover
 * the install intent for an APK and the fromNotify extra choosing the downloading tab. open and
 * page are public and static, so other test classes drive the same screen with them.
 */
package com.lansavik.shua.ui.tools;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.testing.Downloads;
import com.lansavik.shua.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import z.hol.loadingstate.view.SimpleAdapterViewWithLoadingState;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tools download manager over two downloads from the stand-in server: a finished APK, and a
 * ROM started once the screen is open (the first screen of a run takes long to come up, longer
 * than a held download may wait).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerActivityTest {

	private Application app;
	private Downloads downloads;
	private FileDownloadManager manager;
	/**
	 * Task ids from the Downloads helper, and rom is set only by tests that start the running
	 * download.
	 */
	private long apk;
	private long rom;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		app = RuntimeEnvironment.getApplication();
		manager = FileDownloadManager.getInstance(app);
		downloads = new Downloads(app);
		// The finished APK exists before any screen opens, so each test starts with one downloaded
		// row.
		apk = downloads.finishedApk();
	}

	@After
	public void tearDown() throws Exception {
		// Stops the Downloads helper after each test, whether the test passed or failed.
		downloads.stop();
	}

	public static DownloadManagerActivity open(Intent intent) throws Exception {
		DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class, intent)
				.setup().get();
		// The pager creates its page fragments after setup, so waiting for both lists lets callers
		// use page() without a null check.
		TestEnv.idleUntil(() -> page(activity, 0) != null && page(activity, 1) != null);
		return activity;
	}

	/** The list of the page (0 downloaded, 1 downloading). */
	public static ListView page(DownloadManagerActivity activity, int index) {
		// The page fragment is looked up by the android:switcher:<pager id>:<index> tag, and null
		// is returned until both the fragment and its view exist.
		String tag = "android:switcher:" + R.id.pager + ":" + index;
		android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null || f.getView() == null ? null
				: (ListView) ((SimpleAdapterViewWithLoadingState) f.getView().findViewById(R.id.loading_view)).getDataView();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of reading on-screen children, so rows
		// that are not laid out can be read too.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheFinishedAndTheRunningDownloadUnderTheirTabs() throws Exception {
		DownloadManagerActivity activity = open(new Intent());
		rom = downloads.runningRom();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("Downloaded (1)", pager.getAdapter().getPageTitle(0));
		assertEquals("Downloading (1)", pager.getAdapter().getPageTitle(1));
		assertEquals(0, pager.getCurrentItem());

		ListView downloaded = page(activity, 0);
		assertEquals(1, downloaded.getAdapter().getCount());
		View done = row(downloaded, 0);
		assertEquals("Tool 1", text(done, R.id.title));
		assertEquals("Install", text(done, R.id.action));

		ListView downloading = page(activity, 1);
		TestEnv.idleUntil(() -> downloading.getAdapter().getCount() == 1);
		View running = row(downloading, 0);
		assertEquals("MIUI 2.3 build 1", text(running, R.id.title));
		// With 1.00 KB of 2.00 KB done, the row shows 50% and offers Pause.
		assertEquals("1.00 KB/2.00 KB", text(running, R.id.state));
		assertEquals("50%", text(running, R.id.percent));
		assertEquals("Pause", text(running, R.id.action));
	}

	@Test
	public void pauseContinueAndDeleteActOnTheTaskAndItsFile() throws Exception {
		DownloadManagerActivity activity = open(new Intent());
		rom = downloads.runningRom();
		ListView downloading = page(activity, 1);
		TestEnv.idleUntil(() -> downloading.getAdapter().getCount() == 1);
		row(downloading, 0).findViewById(R.id.action).performClick();
		// release lets the held download move on, and task state 2 is the one this screen shows as
		// Paused with a Continue action.
		downloads.release();
		TestEnv.idleUntil(() -> manager.getTaskState(rom) == 2);
		View paused = row(downloading, 0);
		assertEquals("Paused", text(paused, R.id.state));
		assertEquals("Continue", text(paused, R.id.action));

		paused.findViewById(R.id.action).performClick();
		// After Continue the task reaches state 3, moves to the downloaded page (two there, none
		// downloading), and its file has the full 2048 bytes.
		TestEnv.idleUntil(() -> manager.getTaskState(rom) == 3);
		TestEnv.idleUntil(() -> page(activity, 0).getAdapter().getCount() == 2);
		assertEquals(0, downloading.getAdapter().getCount());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("Downloaded (2)", pager.getAdapter().getPageTitle(0));
		File romFile = new File(((FileDownloadTask) manager.getTask(rom)).getFileSavePath());
		assertEquals(2048, romFile.length());

		ListView downloaded = page(activity, 0);
		// The test does not assume the order of the two downloaded rows, so the ROM's row is
		// picked by task id.
		int pos = ((FileDownloadTask) downloaded.getAdapter().getItem(0)).getTaskId() == rom ? 0 : 1;
		row(downloaded, pos).findViewById(R.id.delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog removes the task from the manager and its file from storage, and
		// the title count drops back to 1.
		TestEnv.idleUntil(() -> page(activity, 0).getAdapter().getCount() == 1);
		assertNull(manager.getTask(rom));
		assertFalse(romFile.exists());
		assertEquals("Downloaded (1)", pager.getAdapter().getPageTitle(0));
	}

	@Test
	public void aFinishedApkOffersInstall() throws Exception {
		DownloadManagerActivity activity = open(new Intent());
		row(page(activity, 0), 0).findViewById(R.id.action).performClick();
		// The install is recorded on the application's shadow as an ACTION_VIEW of the
		// package-archive type on the task's saved path.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		String path = ((FileDownloadTask) manager.getTask(apk)).getFileSavePath();
		assertEquals(path, install.getData().getPath());
		assertTrue(new File(path).exists());
	}

	@Test
	public void openedFromADownloadNotificationItShowsTheDownloadingTab() throws Exception {
		// fromNotify set to 1 opens the pager on page 1, the downloading list.
		DownloadManagerActivity activity = open(new Intent().putExtra("fromNotify", 1));
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}
}
