/*
 * Reads the activities declared in the app's manifest and builds each one through setup. Failures
 * are collected as "name: exception", so one run reports every activity that fails to start.
 * Comparing against an empty list puts all the failures in the assertion message.
 */
package com.lansavik.shua;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lansavik.shua.service.SocketServiceNew;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.FlushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {

	@Test
	public void everyActivityInTheManifestStarts() throws Exception {
		TestEnv.start();
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
		Application app = RuntimeEnvironment.getApplication();
		// the daemon screen binds the socket service, which the host binds only when told
		SocketServiceNew service = Robolectric.buildService(SocketServiceNew.class).create().get();
		// Registering this binder connects a screen's bindService call to the service created
		// above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketServiceNew.class),
				service.onBind(new Intent(app, SocketServiceNew.class)));
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo activity : info.activities) {
			// asSubclass throws for a manifest entry that is not an Activity. That happens outside
			// the try, so it fails the test at once instead of being collected.
			Class<? extends Activity> screen = Class.forName(activity.name).asSubclass(Activity.class);
			// the flash wizard is opened the way its callers open it, with the ROM and the backup items
			Intent intent = screen == FlushActivity.class ? new Intent(app, screen).putExtra("ROM", "/sdcard/rom.zip")
					.putExtra("BackupItems", new boolean[] { true, true, true, true }) : new Intent(app, screen);
			// Throwable is caught so that errors, not only exceptions, are added to the list.
			try {
				Robolectric.buildActivity(screen, intent).setup();
			} catch (Throwable e) {
				failed.add(activity.name + ": " + e);
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
