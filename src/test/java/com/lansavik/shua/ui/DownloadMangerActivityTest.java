/*
 * Opens DownloadMangerActivity over downloads set up by the Downloads helper, with TestEnv's
 * server behind them, and checks both list pages. One test pauses and then deletes a running ROM
 * download, checking its partial file. The other pauses the download and continues it to
 * completion. It then replays a late cancel event, which must leave the finished download and its
 * notification unchanged. The tests wait on task states read from the FileDownloadManager
 * instance.
 */
package com.lansavik.shua.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.controller.NotificationController;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloads tab (a tab of MainActivity, opened on its own here) over a finished APK and a
 * running ROM from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadMangerActivityTest {

	private Downloads downloads;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		downloads = new Downloads(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		// Stops the Downloads helper after each test, so no download work carries into the next.
		downloads.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsBothPagesAndPausesAndDeletesARunningDownload() throws Exception {
		// The finished APK exists before the screen is built, so the completed page lists it from
		// its first load.
		downloads.finishedApk();
		DownloadMangerActivity activity = Robolectric.buildActivity(DownloadMangerActivity.class).setup().get();
		final long rom = downloads.runningRom();

		ListView completed = (ListView) activity.findViewById(R.id.completed_list);
		assertEquals(1, completed.getAdapter().getCount());
		View done = completed.getAdapter().getView(0, null, completed);
		assertEquals("Tool 1", text(done, R.id.title));
		assertEquals("3.00 KB", text(done, R.id.state));
		assertEquals("Install", text(done, R.id.action));

		activity.findViewById(R.id.main_category2).performClick();
		ListView downloading = (ListView) activity.findViewById(R.id.downloading_list);
		assertEquals(View.VISIBLE, ((View) downloading.getParent()).getVisibility());
		assertEquals(View.GONE, ((View) completed.getParent()).getVisibility());
		assertEquals(1, downloading.getAdapter().getCount());
		View running = downloading.getAdapter().getView(0, null, downloading);
		assertEquals("MIUI 2.3 build 1", text(running, R.id.title));
		// The row shows 1024 of 2048 bytes, and 1024 / 2048 = 50%.
		assertEquals("1.00 KB/2.00 KB", text(running, R.id.state));
		assertEquals("50%", text(running, R.id.percent));

		final FileDownloadManager manager = FileDownloadManager.getInstance(activity);
		// The click on the running row's action is followed by release(). The wait below ends when
		// the manager reports task state 2, in which the row offers Continue.
		running.findViewById(R.id.action).performClick();
		downloads.release();
		TestEnv.idleUntil(() -> manager.getTaskState(rom) == 2);
		// A new row view is taken from the adapter to read the current text.
		running = downloading.getAdapter().getView(0, null, downloading);
		assertEquals("Continue", text(running, R.id.action));
		// The partial data sits at the save path plus a .zdt suffix, and it must go together with
		// the task.
		File part = new File(((FileDownloadTask) manager.getTask(rom)).getFileSavePath() + ".zdt");
		assertTrue(part.exists());

		running.findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.idleUntil(() -> downloading.getAdapter().getCount() == 0);
		assertNull(manager.getTask(rom));
		assertFalse(part.exists());
	}

	@Test
	public void pauseTakesEffectAtOnceAndALateCancelLeavesTheFinishedDownloadFinished() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The test config uses a plain Application, so the controller is created here by hand.
		NotificationController.getInstance(app); // as MyApplication does
		DownloadMangerActivity activity = Robolectric.buildActivity(DownloadMangerActivity.class).setup().get();
		final long rom = downloads.runningRom();
		ListView downloading = (ListView) activity.findViewById(R.id.downloading_list);
		ListView completed = (ListView) activity.findViewById(R.id.completed_list);
		FileDownloadManager manager = FileDownloadManager.getInstance(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// paused while the server holds the rest back: the pause doesn't wait for the next bytes
		downloading.getAdapter().getView(0, null, downloading).findViewById(R.id.action).performClick();
		TestEnv.idleUntil(() -> manager.getTaskState(rom) == 2);
		// Runs what the state change posted before the notification is read.
		ShadowLooper.idleMainLooper();
		Notification paused = shadowOf(nm).getAllNotifications().get(0);
		// The paused notification must no longer be ongoing, so it can be dismissed.
		assertEquals(0, paused.flags & Notification.FLAG_ONGOING_EVENT);
		assertEquals(app.getString(R.string.download_state_paused),
				paused.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		downloads.release();
		// A second click on the same action continues the download.
		downloading.getAdapter().getView(0, null, downloading).findViewById(R.id.action).performClick();
		TestEnv.idleUntil(() -> completed.getAdapter().getCount() == 1);

		// the paused connection's thread posts its cancel only now, after the continued run finished
		ReflectionHelpers.callInstanceMethod(AbsDownloadManager.class, manager, "dispatchEvent",
				ClassParameter.from(int.class, AbsDownloadManager.EVENT_CANCEL), ClassParameter.from(long.class, rom),
				ClassParameter.from(long.class, 2048L), ClassParameter.from(long.class, 1024L),
				ClassParameter.from(int.class, 0));
		ShadowLooper.idleMainLooper();
		// The late cancel must not move the task back to the downloading page or change the
		// completed notification.
		assertEquals(0, downloading.getAdapter().getCount());
		assertEquals(1, completed.getAdapter().getCount());
		assertEquals(app.getString(R.string.notify_download_completed), shadowOf(nm).getAllNotifications().get(0)
				.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
