/*
 * Each test starts the environment and the notification controller. It then makes a download
 * through the Downloads helper, or calls the controller directly, and reads the posted
 * notifications back from the shadowed NotificationManager. A tap is simulated by sending a
 * notification's contentIntent and reading the activity or service it started from the shadow
 * application.
 */
package com.lansavik.shua.controller;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lansavik.shua.service.WorkService;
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

import java.lang.ref.WeakReference;
import java.util.List;

import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Download notifications, as MyApplication starts them, for downloads from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationControllerTest {

	private Application app;
	private Downloads downloads;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		app = RuntimeEnvironment.getApplication();
		// what MyApplication.onCreate does
		NotificationController.getInstance(app);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		downloads = new Downloads(app);
	}

	@After
	public void tearDown() throws Exception {
		downloads.stop();
	}

	/**
	 * Asserts that exactly one notification is posted and returns it; any other count fails the
	 * test.
	 */
	private Notification only() {
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	@Test
	public void aRunningDownloadShowsItsProgressAndATapOpensTheDownloadManager() throws Exception {
		downloads.runningRom();
		Notification n = only();
		assertEquals("MIUI 2.3 build 1", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// 1.00 KB of 2.00 KB is the 50 percent progress checked on the next line.
		assertEquals("1.00 KB/2.00 KB", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(50, n.extras.getInt(Notification.EXTRA_PROGRESS));
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		n.contentIntent.send();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lansavik.shua.ui.tools.DownloadManagerActivity", open.getComponent().getClassName());
		// the screen opens on its downloading tab for this extra (DownloadManagerActivityTest)
		assertEquals(1, open.getIntExtra("fromNotify", 0));
	}

	@Test
	public void aFinishedApkNotificationInstallsItWhenTapped() throws Exception {
		long id = downloads.finishedApk();
		Notification n = only();
		assertEquals("Download completed, tap to install",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		n.contentIntent.send();
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(WorkService.ACTION_INSTALL_APK_NOTIFY, work.getAction());
		// Creates the service and hands it the start intent with flags 0 and start id 1; this is
		// where it starts the installer activity read next.
		Robolectric.buildService(WorkService.class, work).create().startCommand(0, 1);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		String path = ((FileDownloadTask) FileDownloadManager.getInstance(app).getTask(id)).getFileSavePath();
		assertEquals(path, install.getData().getPath());
	}

	@Test
	public void removingAFinishedDownloadTakesItsNotificationAwayAfterAGarbageCollection() throws Exception {
		long id = downloads.finishedApk();
		only();
		// A freshly made, weakly held object is cleared only after a collection has run. Looping
		// until it is gone makes sure at least one GC has happened before the task is removed.
		WeakReference<Object> probe = new WeakReference<Object>(new Object());
		while (probe.get() != null) {
			System.gc();
		}
		FileDownloadManager.getInstance(app).removeTask(id);
		// Idling the main looper runs whatever the removal posted there before the count is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void eachFinishedApkNotificationInstallsItsOwnFile() throws Exception {
		NotificationController controller = NotificationController.getInstance(app);
		// Two completions with ids 501 and 502. The final count of 2 shows that neither replaced
		// the other.
		controller.notifyDownloadCompleted(501, 1024, "First", "/sdcard/first.apk", "first.app", 1);
		controller.notifyDownloadCompleted(502, 1024, "Second", "/sdcard/second.apk", "second.app", 1);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			n.contentIntent.send();
			String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
			// Each tap must start a service whose filePath extra belongs to the tapped
			// notification, matched by its title.
			String file = shadowOf(app).getNextStartedService().getStringExtra("filePath");
			assertEquals(title.equals("First") ? "/sdcard/first.apk" : "/sdcard/second.apk", file);
		}
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
	}
}
