/*
 * Starts SocketServiceNew, connects over loopback to ServerRunnable.PORT and sends a hello frame.
 * It expects a reply frame naming the device, then expects DaemonActivity to start and, once that
 * screen binds, the service to show a foreground notification. A frame is an int type, an int byte
 * length and that many UTF-8 bytes.
 */
package com.lansavik.shua.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.lansavik.shua.ui.DaemonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SocketServiceNewTest {

	/**
	 * Kept in a field so tearDown destroys the service even when an assertion fails.
	 */
	private ServiceController<SocketServiceNew> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
	}

	@Test
	public void helloFromDesktopGetsDeviceReplyAndOpensDaemonScreenWithNotification()
			throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildService(SocketServiceNew.class).create().startCommand(0, 1);
		SocketServiceNew service = controller.get();

		Socket client = connect();
		try {
			// A five-second read timeout makes a missing reply fail the test instead of hanging
			// it.
			client.setSoTimeout(5000);
			DataOutputStream out = new DataOutputStream(client.getOutputStream());
			byte[] hello = "flashtool".getBytes("UTF-8");
			// The hello frame is type 1 with the byte length of "flashtool"; the reply is read
			// back in the same frame format.
			out.writeInt(1);
			out.writeInt(hello.length);
			out.write(hello);
			out.flush();

			DataInputStream in = new DataInputStream(client.getInputStream());
			assertEquals(1, in.readInt());
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			assertEquals(Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT,
					new String(body, "UTF-8"));
		} finally {
			client.close();
		}

		// Idling the main looper lets the service's start of DaemonActivity reach the
		// application's record of started activities.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DaemonActivity.class.getName(), started.getComponent().getClassName());

		// Robolectric's bindService only connects to a registered binder, so this service's onBind
		// result is registered for DaemonActivity to bind to.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SocketServiceNew.class), service.onBind(null));
		Robolectric.buildActivity(DaemonActivity.class, started).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(service).getLastForegroundNotification());
	}

	/**
	 * Retries every 50 ms for up to five seconds, since the server may not be listening yet when
	 * startCommand returns; after that the last IOException is rethrown.
	 */
	private static Socket connect() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			try {
				return new Socket(InetAddress.getLoopbackAddress(), ServerRunnable.PORT);
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}
}
