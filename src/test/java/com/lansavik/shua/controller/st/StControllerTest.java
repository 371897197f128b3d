package com.lansavik.shua.controller.st;

import android.app.Application;

import com.lansavik.shua.sta.StatiseController;
import com.lansavik.shua.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StControllerTest {

	@Test
	public void recordedActionsAreUploadedToTheLogServer() throws Exception {
		TestEnv.start();
		Application app = RuntimeEnvironment.getApplication();
		// The log count before the action marks where this test's entries begin in the server's
		// log list.
		int before = StubServer.logCount();

		StController st = StController.getInstance(app);
		st.stUcBackupClick();
		StatiseController controller = st.getStatiseController();
		controller.startImmediately();

		// the controller's thread waits on the clock, which idling the main looper moves on
		TestEnv.idleUntil(() -> StubServer.logCount() > before);
		Map<String, String> sent = StubServer.logs().get(before);
		assertTrue(sent.get("UserData"), sent.get("UserData").contains("66"));
	}
}
