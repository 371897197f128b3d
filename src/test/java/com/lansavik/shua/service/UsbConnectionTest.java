/*
 * Sends "NotifyConnectStart" and then "NotifyConnectStop" and checks what UsbConnectionManager and
 * the screens do in between. The start broadcast must mark the manager connected and start
 * SocketServiceNew, and a DaemonActivity bound to that service must stay open. The stop broadcast
 * must clear the connected flag and finish that activity, so the two broadcasts have to come in
 * this order.
 */
package com.lansavik.shua.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lansavik.shua.protector.UsbConnectionManager;
import com.lansavik.shua.ui.DaemonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class UsbConnectionTest {

	@Test
	public void startBroadcastStartsConnectionAndStopBroadcastClosesDaemonScreen() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("NotifyConnectStart"));
		// Idling lets the receiver handle the broadcast before the manager is checked.
		shadowOf(Looper.getMainLooper()).idle();

		UsbConnectionManager manager = UsbConnectionManager.getInstance(app);
		assertTrue(manager.isConnected());
		assertEquals(SocketServiceNew.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Robolectric only records the started service, so one is built here and its binder
		// registered for DaemonActivity to bind to.
		SocketServiceNew service = Robolectric.buildService(SocketServiceNew.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SocketServiceNew.class), service.onBind(null));
		DaemonActivity activity = Robolectric.buildActivity(DaemonActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// The stop broadcast is handled only after idling, when the flag and the open screen are
		// checked.
		app.sendBroadcast(new Intent("NotifyConnectStop"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.isConnected());
		assertTrue(activity.isFinishing());
	}
}
