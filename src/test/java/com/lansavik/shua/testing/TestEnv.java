package com.lansavik.shua.testing;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.lansavik.shua.util.SettingManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the screen tests: the stand-in server, fresh settings, waiting on background work, the su log. */
public final class TestEnv {

	private TestEnv() {
	}

	/** Starts the stand-in server as the JVM's HTTP proxy and forgets the settings of earlier tests. */
	public static void start() throws Exception {
		StubServer.startAsProxy();
		ReflectionHelpers.setStaticField(SettingManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(com.lansavik.shua.sta.StatiseController.class, "sInstance", null);
	}

	/** Runs the main looper (and its delayed messages) until the condition holds, at most twenty seconds. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			main.idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Builds and sets up the screen that the intent names. */
	public static FragmentActivity open(Intent intent) throws Exception {
		Class<? extends FragmentActivity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(FragmentActivity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Where the su stand-in logs what it was given: SU_LOG, else /tmp/su.log. */
	public static File suLogFile() {
		String log = System.getenv("SU_LOG");
		return new File(log != null ? log : "/tmp/su.log");
	}

	/** What the su stand-in was given, as text ("" before its first command). */
	public static String suLog() throws Exception {
		File file = suLogFile();
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}
}
