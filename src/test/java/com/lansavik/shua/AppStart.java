package com.lansavik.shua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.shua.ui.SplashActivity;
import com.lansavik.shua.ui.tools.OneKeyOptimizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.device.DeviceDataProvider;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app launched in its host (Robolectric) against the stand-in server, the way a
 * user opens it. It shows the splash, follows each hand-over, prints the texts of every screen and
 * writes a screenshot of each to target/start/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.startAsProxy();
		for (String authority : DeviceDataProvider.AUTHORITIES) {
			Robolectric.setupContentProvider(DeviceDataProvider.class, authority);
		}
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Stops after four screens, or sooner when no activity was started during the wait.
		for (int step = 0; step < 4 && screen != null; step++) {
			show(screen, step);
			View start = screen.findViewById(R.id.start);
			if (start != null) {
				// the feature pager: the user taps Start
				start.performClick();
			}
			Intent next = null;
			// Polls up to 100 times. Each poll moves the main looper 100 ms of clock time and
			// sleeps 20 ms of real time so other threads can post, so the wait covers up to 10 s
			// of looper time.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				next = app.getNextStartedActivity();
				// Skips recorded intents that name no component or a class that is not an
				// Activity, taking the next recorded one instead.
				while (next != null && (next.getComponent() == null
						|| !isActivity(next.getComponent().getClassName()))) {
					next = app.getNextStartedActivity();
				}
			}
			// Cleared first so that a step with no next intent ends the loop.
			screen = null;
			if (next != null) {
				ActivityController<?> c = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
				screen = (Activity) c.setup().get();
			}
		}
		// a ui.tools screen that the Tools tab opens: the one-key optimize
		show(Robolectric.buildActivity(OneKeyOptimizeActivity.class).setup().get(), 4);
		StubServer.stopProxy();
	}

	private static boolean isActivity(String name) {
		try {
			return Activity.class.isAssignableFrom(Class.forName(name));
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static void show(Activity screen, int step) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("=== " + screen.getClass().getSimpleName());
		printTexts(root);
		// Measuring exactly and laying out at 480 by 800 gives the tree the same size as the
		// bitmap it is drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		// For example, step 0 of SplashActivity is written to target/start/0-SplashActivity.png.
		File out = new File(dir, step + "-" + screen.getClass().getSimpleName() + ".png");
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("screenshot: " + out.getPath());
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped along with its whole subtree, whether it is
		// INVISIBLE or GONE.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
