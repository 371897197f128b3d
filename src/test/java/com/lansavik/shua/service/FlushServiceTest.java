/*
 * Checks the update flow: creating FlushService schedules an alarm with ACTION_CHECK_UPDATE, and
 * starting the service with it posts a notice only when the server reports versionCode 2. The
 * tests cover the same version and auto update switched off, where no notice is posted.
 * acceptUpdate opens a screen, accepts its offer dialog and waits for the download.
 * assertTheInstallerOpens looks for an ACTION_VIEW of an APK. StubServer's update object is shared
 * between tests, so setUp saves the served versionCode and tearDown puts it back and clears the
 * corrupt flag.
 */
package com.lansavik.shua.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.NotifyUpdateChecker;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.MainActivity;
import com.lansavik.shua.ui.MainTabActivity;
import com.lansavik.shua.ui.SplashActivity;
import com.lansavik.shua.util.AutoUpdateControler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlushServiceTest {

	private Application app;
	private int servedVersion;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		servedVersion = StubServer.update().get("versionCode").getAsInt();
	}

	@After
	public void tearDown() {
		StubServer.update().addProperty("versionCode", servedVersion);
		StubServer.update().addProperty("corrupt", false);
	}

	@Test
	public void theAlarmsActionNotifiesANewerVersion() throws Exception {
		StubServer.update().addProperty("versionCode", 2);
		FlushService service = Robolectric.buildService(FlushService.class).create().get();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The pending intent of the next scheduled alarm shows that create() scheduled the check,
		// and that same intent is what the service is started with.
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(NotifyUpdateChecker.ACTION_CHECK_UPDATE, alarm.getAction());

		service.onStartCommand(alarm, 0, 1);
		final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// The check finishes asynchronously, so the test idles until one notification is posted
		// rather than asserting at once.
		TestEnv.idleUntil(() -> nm.size() == 1);
		Intent tap = shadowOf(nm.getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		// tapping it offers the update on the main screen, which downloads, checks and installs it
		acceptUpdate(MainActivity.class, tap);
		assertTheInstallerOpens();
	}

	@Test
	public void withAutoUpdateSwitchedOffOnTheSettingsPageTheAlarmPostsNoNotice() throws Exception {
		StubServer.update().addProperty("versionCode", 2);
		MainTabActivity tabs = Robolectric.setupActivity(MainTabActivity.class);
		// The fourth tab's page is built by idling before its auto-update switch is clicked; the
		// check that follows must then post nothing.
		tabs.findViewById(R.id.tab_main_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tabs.findViewById(R.id.setting_auto_update).performClick();
		assertTheAlarmsCheckPostsNoNotice();
	}

	@Test
	public void theSameVersionOnTheServerOffersNothing() throws Exception {
		StubServer.update().addProperty("versionCode", 1);
		assertTheAlarmsCheckPostsNoNotice();
	}

	private void assertTheAlarmsCheckPostsNoNotice() throws Exception {
		FlushService service = Robolectric.buildService(FlushService.class).create().get();
		service.onStartCommand(new Intent(NotifyUpdateChecker.ACTION_CHECK_UPDATE), 0, 1);
		// No event marks the absence of a notice, so the test idles 20 times with 50 ms sleeps,
		// about one second, before counting notifications.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/** Accepts the update offer of the screen that the intent starts and waits for the download to end. */
	private void acceptUpdate(Class<? extends android.app.Activity> screen, Intent intent) throws Exception {
		// The screen checks for updates while it starts, so the server must already report version
		// 2.
		StubServer.update().addProperty("versionCode", 2);
		Robolectric.buildActivity(screen, intent).setup();
		TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until a dialog other than the offer is the latest and is no longer showing, which
		// the tests take as the end of the download.
		TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != offer && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anAcceptedUpdateIsDownloadedCheckedAndInstalled() throws Exception {
		acceptUpdate(SplashActivity.class, null);
		assertTheInstallerOpens();
	}

	private void assertTheInstallerOpens() {
		Intent install = shadowOf(app).getNextStartedActivity();
		// Other started activities are skipped; if no ACTION_VIEW is found, install ends null and
		// assertNotNull fails.
		while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
			install = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(AutoUpdateControler.FILE_PATH).length() > 0);
	}

	@Test
	public void aCorruptedDownloadFailsTheMd5CheckAndIsNotInstalled() throws Exception {
		StubServer.update().addProperty("corrupt", true);
		// Deleting a file left by an earlier test keeps the final check about this download alone.
		new File(AutoUpdateControler.FILE_PATH).delete();
		acceptUpdate(SplashActivity.class, null);
		Intent started;
		// No started activity may be an ACTION_VIEW, and the file must be gone, when the served
		// file is corrupt.
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
		}
		assertFalse(new File(AutoUpdateControler.FILE_PATH).exists());
	}
}
