package com.lansavik.shua.testing;

import android.os.Looper;

import com.lansavik.shua.util.SettingManager;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the screen tests: the stand-in server, fresh settings, waiting on background work. */
public final class TestEnv {

	private TestEnv() {
	}

	/** Starts the stand-in server as the JVM's HTTP proxy and forgets the settings of earlier tests. */
	public static void start() throws Exception {
		StubServer.startAsProxy();
		ReflectionHelpers.setStaticField(SettingManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(com.lansavik.shua.sta.StatiseController.class, "sInstance", null);
	}

	/** Runs the main looper (and its delayed messages) until the condition holds, at most ten seconds. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			main.idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
