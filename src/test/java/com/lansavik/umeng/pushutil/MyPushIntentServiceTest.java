/*
 * Feeds JSON push messages to MyPushIntentService and checks how it handles them. An extra of type
 * activity starts the activity named in the message. An unknown type posts one notification titled
 * with the message body's title.
 */
package com.lansavik.umeng.pushutil;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lansavik.shua.ui.GuideActivity;
import com.umeng.message.UmengBaseIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private void deliver(String body) {
		// deliver must start the service with the message, and the started intent is then run
		// through a built service, create then startCommand.
		UmengBaseIntentService.deliver(app, MyPushIntentService.class, body);
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(MyPushIntentService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void anActivityMessageOpensTheNamedActivity() {
		// The activity field holds the fully qualified class name to start.
		deliver("{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"type\":\"activity\",\"activity\":\""
				+ GuideActivity.class.getName() + "\"}}");
		assertEquals(GuideActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMessageOfNoKnownTypeIsNotified() {
		deliver("{\"body\":{\"title\":\"New ROMs\",\"text\":\"Three new ROMs\"},\"extra\":{\"type\":\"none\"}}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		// android.title is the extras key under which a notification's title is stored.
		assertEquals("New ROMs", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
	}
}
