/*
 * Exercises start-up: where the splash screen hands over, the update offer, the crash screen and
 * the main screen's tabs. Tests change the versionCode in StubServer's update JSON, so setUp
 * records it and tearDown puts it back for the next test. splashHandsOver builds the splash and
 * polls until it starts a screen other than FlushService; the first test uses it to see where the
 * splash leads.
 */
package com.lansavik.shua.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lansavik.general.errorcatch.ErrorCatchedActivity;
import com.lansavik.shua.R;
import com.lansavik.shua.service.FlushService;
import com.lansavik.shua.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;
	/**
	 * The versionCode the update object held before any test changed it.
	 */
	private int servedVersion;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		app = RuntimeEnvironment.getApplication();
		servedVersion = StubServer.update().get("versionCode").getAsInt();
	}

	@After
	public void tearDown() {
		StubServer.update().addProperty("versionCode", servedVersion);
	}

	/** Starts the splash and returns the screen that it hands over to. */
	private Intent splashHandsOver() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		final ShadowApplication shadowApp = shadowOf(app);
		// Polls with peek so the intent stays queued, counting only a non-null intent not aimed at
		// FlushService; getNextStartedActivity then takes it off the queue.
		TestEnv.idleUntil(() -> {
			Intent next = shadowApp.peekNextStartedActivity();
			return next != null && !FlushService.class.getName().equals(next.getComponent().getClassName());
		});
		return shadowApp.getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheFeaturePagerThenMainAndTheNextStartSkipsIt() throws Exception {
		// With versionCode 1 served, the first start goes to FeatureActivity, whose start button
		// opens MainActivity and finishes it; the next splash is expected to go straight to
		// MainActivity.
		StubServer.update().addProperty("versionCode", 1);
		Intent next = splashHandsOver();
		assertEquals(FeatureActivity.class.getName(), next.getComponent().getClassName());

		FeatureActivity feature = Robolectric.buildActivity(FeatureActivity.class, next).setup().get();
		feature.findViewById(R.id.start).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(feature).getNextStartedActivity().getComponent().getClassName());
		assertTrue(feature.isFinishing());
		Robolectric.buildActivity(FeatureActivity.class).setup().destroy();

		next = splashHandsOver();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aNewerVersionOnTheServerIsOffered() throws Exception {
		// With versionCode 2 served, the splash shows a dialog whose message quotes the served
		// version name.
		StubServer.update().addProperty("versionCode", 2);
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView message = dialog.findViewById(android.R.id.message);
		assertNotNull(message);
		assertTrue(message.getText().toString().contains(StubServer.update().get("version").getAsString()));
	}

	@Test
	public void aCrashOpensTheCrashScreenWhoseRestartReturnsToTheSplash() {
		// Calls the installed default uncaught-exception handler directly, so no thread actually
		// dies; it is expected to start ErrorCatchedActivity, whose welcome button starts the
		// splash and finishes.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("test crash"));
		Intent crash = shadowOf(app).getNextStartedActivity();
		assertEquals(ErrorCatchedActivity.class.getName(), crash.getComponent().getClassName());

		ErrorCatchedActivity screen = Robolectric.buildActivity(ErrorCatchedActivity.class, crash).setup().get();
		screen.findViewById(R.id.ward_error_catch_button_welcome).performClick();
		assertEquals(SplashActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theMainScreenHostsThreeTabsAndBackTwiceLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On start the main screen shows RomActivity; tab 2 is the download manager and tab 1 the
		// tools.
		assertTrue(main.getCurrentActivity() instanceof RomActivity);
		main.selectTab(2);
		assertTrue(main.getCurrentActivity() instanceof DownloadMangerActivity);
		main.selectTab(1);
		android.app.Activity tools = main.getCurrentActivity();
		assertTrue(tools instanceof ToolsActivity);

		android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK);
		// The first Back sent to the tools child leaves the main screen open; a second one after
		// idling finishes it.
		tools.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!main.isFinishing());
		tools.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
