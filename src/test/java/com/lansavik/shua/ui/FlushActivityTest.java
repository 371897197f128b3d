/*
 * Runs FlushActivity on a ROM zip written to mounted external storage, with StubServer as proxy
 * and DeviceDataProvider registered. Its background steps are followed through the su log and the
 * screen's fields. The intent carries the ROM path and four backup flags. The tests cover a full
 * run to the reboot into recovery, a stop at the signature scan, a confirmed cancel on back and
 * the no-network error.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.lansavik.shua.R;
import com.lansavik.shua.model.FlushData;
import com.lansavik.shua.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.device.DeviceDataProvider;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FlushActivityTest {

	/**
	 * The value written into the APK's signature file; one test adds it to the server's bad
	 * signatures to make the scan fail.
	 */
	private static final String SIGNATURE = "c2lnbmF0dXJlLW9mLXRoZS1hcHA=";

	private File rom;

	@Before
	public void setUp() throws IOException {
		StubServer.startAsProxy();
		for (String authority : DeviceDataProvider.AUTHORITIES) {
			Robolectric.setupContentProvider(DeviceDataProvider.class, authority);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The su log is deleted before each test, so its lines and their order come from this test
		// alone.
		TestEnv.suLogFile().delete();
		// Placed under external storage at lansavik/rom, the place the recovery script later names
		// as SDCARD:/lansavik/rom/test_rom.zip.
		rom = new File(Environment.getExternalStorageDirectory(), "lansavik/rom/test_rom.zip");
		rom.getParentFile().mkdirs();
		writeRom(rom);
	}

	@After
	public void tearDown() {
		// Takes SIGNATURE out of the bad-signature list again, so later tests find it good.
		StubServer.badSignatures().remove(new JsonPrimitive(SIGNATURE));
		StubServer.stopProxy();
	}

	/** A ROM zip holding one APK whose signature file names SIGNATURE. */
	private static void writeRom(File file) throws IOException {
		java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
		ZipOutputStream a = new ZipOutputStream(apk);
		a.putNextEntry(new ZipEntry("META-INF/CERT.SF"));
		// A signature-file header with SIGNATURE as the manifest digest; its lines end in CRLF and
		// a blank line closes it.
		a.write(("Signature-Version: 1.0\r\nSHA1-Digest-Manifest: " + SIGNATURE + "\r\n\r\n").getBytes("UTF-8"));
		a.closeEntry();
		a.close();
		// The outer zip holds a build.prop with SDK 19 and the in-memory APK under system/app.
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file));
		z.putNextEntry(new ZipEntry("system/build.prop"));
		z.write("ro.build.version.sdk=19\n".getBytes("UTF-8"));
		z.closeEntry();
		z.putNextEntry(new ZipEntry("system/app/Test.apk"));
		z.write(apk.toByteArray());
		z.closeEntry();
		z.close();
	}

	private ActivityController<FlushActivity> open(boolean[] backup) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlushActivity.class)
				.putExtra("ROM", rom.getAbsolutePath()).putExtra("BackupItems", backup);
		return Robolectric.buildActivity(FlushActivity.class, intent).setup();
	}

	/** Runs the main looper until cond holds (the tasks work on other threads). */
	private static void await(java.util.concurrent.Callable<Boolean> cond) throws Exception {
		// At most 400 rounds of idling plus a 25 ms sleep, about ten seconds of sleep, before the
		// last check fails with timed out.
		for (int i = 0; i < 400 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue("timed out", cond.call());
	}

	@Test
	public void flashesTheRomAndRebootsIntoRecovery() throws Exception {
		final FlushActivity activity = open(new boolean[] { false, true, false, false }).get();
		await(() -> TestEnv.suLog().contains("reboot recovery"));

		// Only the second flag was true, so only item 1 is checked and its percent reads 100%.
		assertTrue(activity.backupItems[1].isChecked());
		assertFalse(activity.backupItems[0].isChecked());
		TextView percent = (TextView) activity.backupItems[1].findViewById(R.id.percent);
		assertTrue(percent.isShown());
		assertEquals("100%", percent.getText().toString());
		assertEquals(activity.getString(R.string.flush_qq_scan_safe), activity.qqTips.getText().toString());
		assertTrue(new File(FlushData.FILE_RECOVERY_SD).exists());
		String script = new String(Files.readAllBytes(new File(activity.getFilesDir(), "strExtendCmd").toPath()), "UTF-8");
		assertTrue(script, script.contains("install_zip SDCARD:/lansavik/rom/test_rom.zip"));
		String log = TestEnv.suLog();
		int flash = log.indexOf("flash_image recovery /sdcard/lansavik/config/recovery.img");
		int script2 = log.indexOf("> strExtendCmd");
		int reboot = log.indexOf("reboot recovery");
		// flash >= 0 together with flash < script2 < reboot proves that all three commands are
		// present and in that order; a missing one gives -1 and fails the check.
		assertTrue(log, flash >= 0 && flash < script2 && script2 < reboot);
	}

	@Test
	public void aRomWithABadAppStopsAtTheScan() throws Exception {
		StubServer.badSignatures().add(SIGNATURE);
		final FlushActivity activity = open(new boolean[] { false, false, false, false }).get();
		final String unsafe = activity.getString(R.string.flush_qq_scan_no_safe);
		await(() -> unsafe.equals(activity.qqTips.getText().toString()));
		// A short pause and one more idle let any further step show itself before the checks that
		// the flow stopped.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Step 1 with no download task and no flush task means nothing after the scan was started.
		assertEquals(1, activity.stepImage.getStep());
		assertEquals(null, activity.downloadTask);
		assertEquals(null, activity.flushTask);
	}

	@Test
	public void backDuringTheFlashAsksBeforeCancelling() {
		FlushActivity activity = open(new boolean[] { false, false, false, false }).get();
		// Back while the flow runs opens a confirmation instead of finishing the screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutNetworkShowsTheNoConnectionError() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No network is active before the screen is built, so its first check finds no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		FlushActivity activity = open(new boolean[] { true, true, true, true }).get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView tip = (TextView) activity.findViewById(R.id.flush_error_tip);
		assertEquals(activity.getString(R.string.flush_error_no_connection), tip.getText().toString());
	}
}
