/*
 * Tests the phone-info screen opened through the phoneinfo module. open starts the module from a
 * bare activity, captures the intent it sends and builds the screen with TestEnv.open, returning
 * the fragment tagged main. rows flattens the info list into strings, with group headers as their
 * text and detail rows as name=value, so that tests can assert on plain strings. Fake storage,
 * sensor and battery values are set before the screen opens. The benchmark tests cover launching
 * the installed benchmark app, and downloading it and then offering its install.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lansavik.baseui.framework.loader.ModuleOperator;
import com.lansavik.general.utils.SizeFormatter;
import com.lansavik.modules.phoneinfo.PhoneInfoModule;
import com.lansavik.shua.R;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.util.DownloadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import z.hol.net.download.file.FileDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoFragmentTest {
	/**
	 * The package used to fake an installed benchmark app.
	 */
	private static final String BENCHMARK = "com.antutu.ABenchMark";

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
	}

	/** Opens the phone-info screen through its module, as the app does. */
	private PhoneInfoFragment open() throws Exception {
		Activity from = Robolectric.setupActivity(Activity.class);
		assertTrue(ModuleOperator.getModule("phoneinfo", PhoneInfoModule.class).startModule(from));
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (PhoneInfoFragment) TestEnv.open(intent).getSupportFragmentManager().findFragmentByTag("main");
	}

	private static List<String> rows(final PhoneInfoFragment fragment) {
		ListAdapter adapter = fragment.infoList.getDataView().getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, fragment.infoList.getDataView());
			// Group headers are bare TextViews, while detail rows hold separate name and value
			// views.
			rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
					: ((TextView) row.findViewById(R.id.name)).getText() + "=" + ((TextView) row.findViewById(R.id.value)).getText());
		}
		return rows;
	}

	@Test
	public void showsEachGroupWithTheDeviceValues() throws Exception {
		// /data gets 1000 blocks, with 400 free and 400 available, so 600 are in use. The expected
		// text below multiplies by 4096, Robolectric's default StatFs block size: 600 × 4096 bytes
		// used of 1000 × 4096.
		ShadowStatFs.registerStats("/data", 1000, 400, 400);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Level 114 of scale 200 must show as 57%, and temperature 312, in tenths of a degree, as
		// 31.2℃. A sticky broadcast is used so that a receiver registered later still gets it.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 114).putExtra(BatteryManager.EXTRA_SCALE, 200)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));

		final PhoneInfoFragment fragment = open();
		// Waits for the Sensors header, the group whose rows depend on the accelerometer added
		// above.
		TestEnv.idleUntil(() -> rows(fragment).contains("Sensors"));
		List<String> rows = rows(fragment);

		assertTrue(rows.contains("Device=" + Build.DEVICE));
		assertTrue(rows.contains("Android version=" + Build.VERSION.RELEASE));
		assertTrue(rows.contains("Data (used/total)=" + SizeFormatter.format(600 * 4096L, false) + "/"
				+ SizeFormatter.format(1000 * 4096L, true)));
		for (String group : new String[] {"System", "Storage", "CPU", "Display", "Camera", "Battery", "Body",
				"Operating system", "Connectivity", "Network", "Sensors"}) {
			assertTrue(group, rows.contains(group));
		}
		assertTrue(rows.contains("API level=" + Build.VERSION.SDK_INT));
		assertTrue(rows.contains("Accelerometer=Yes"));
		assertTrue(rows.contains("Humidity=No"));
		assertTrue(rows.contains("Level=57%"));
		assertTrue(rows.contains("Temperature=31.2\u2103"));
	}

	@Test
	public void benchmarkStartsTheInstalledApp() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = BENCHMARK;
		info.versionCode = 60;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BENCHMARK);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = BENCHMARK;
		resolve.activityInfo.name = BENCHMARK + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve);

		PhoneInfoFragment fragment = open();
		fragment.getView().findViewById(R.id.phone_benchmark).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BENCHMARK, started.getComponent().getPackageName());
	}

	@Test
	public void benchmarkDownloadsTheAppWhenMissingThenOffersItsInstall() throws Exception {
		final PhoneInfoFragment fragment = open();
		// The click relies on benchmarkApp, which is set only after loading, so the test waits for
		// it first.
		TestEnv.idleUntil(() -> fragment.benchmarkApp != null);
		fragment.getView().findViewById(R.id.phone_benchmark).performClick();
		assertEquals("Benchmark was added to the downloads", ShadowToast.getTextOfLatestToast());

		final FileDownloadManager manager = FileDownloadManager.getInstance(fragment.getActivity());
		// Waits for the download to complete and then checks for a non-empty file at its path, so
		// the next click finds a finished download.
		TestEnv.idleUntil(() -> DownloadUtils.isDownloadCompleted(fragment.benchmarkApp, manager));
		assertTrue(new File(DownloadUtils.getDownloadPath(fragment.benchmarkApp, manager)).length() > 0);

		// With the file downloaded, a second click offers an install dialog instead of starting
		// another download.
		fragment.getView().findViewById(R.id.phone_benchmark).performClick();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		assertEquals("Install", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
