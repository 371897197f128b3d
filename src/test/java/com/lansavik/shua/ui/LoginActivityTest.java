/*
 * Exercises the login screen's register and login flows against the stub server through real view
 * clicks, after TestEnv.start runs before each test. Each test builds a fresh LoginActivity and
 * fills its text fields with type. It then waits with TestEnv.idleUntil for the asynchronous
 * result, before checking the account state kept by AccountHelper and SettingManager or the latest
 * toast.
 */
package com.lansavik.shua.ui;

import android.view.View;
import android.widget.EditText;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.AccountHelper;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.util.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		// setup() drives the activity through create, start and resume, so its views exist before
		// any findViewById.
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Switches to the register tab first. The visibility check fails fast if main_category2 does
	 * not reveal the register form, before any text is typed into hidden fields.
	 */
	private void register(String nickname, String email, String pass, String again) {
		activity.findViewById(R.id.main_category2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.register_action).getVisibility());
		type(R.id.edt_reg_nickname, nickname);
		type(R.id.edt_reg_account, email);
		type(R.id.edt_reg_pass, pass);
		type(R.id.edt_reg_pass_verify, again);
		activity.findViewById(R.id.register_action).performClick();
	}

	@Test
	public void registeringThenLoggingInKeepsTheAccount() throws Exception {
		// nanoTime makes the address differ on each run, so registering does not meet an account
		// that already exists on the stub server.
		final String email = "new" + System.nanoTime() + "@example.com";
		register("Tester", email, "secret", "secret");
		// After registering, the login tab comes back with the new account filled in.
		TestEnv.idleUntil(() -> activity.findViewById(R.id.login_action).isShown()
				&& email.equals(((EditText) activity.findViewById(R.id.edt_login_account)).getText().toString()));

		type(R.id.edt_login_pass, "secret");
		activity.findViewById(R.id.login_action).performClick();
		// A successful login is detected by the activity finishing, not by waiting a fixed time.
		TestEnv.idleUntil(() -> activity.isFinishing());

		assertTrue(AccountHelper.isLogined(activity));
		assertEquals(email, SettingManager.getInstance(activity).getEmail());
		assertEquals("Logged in as Tester", ShadowToast.getTextOfLatestToast());
		assertNull(SettingManager.getInstance(activity).getPassword()); // the token keeps the session
	}

	@Test
	public void aWrongPasswordShowsTheServersError() throws Exception {
		String email = "pw" + System.nanoTime() + "@example.com";
		// Registers straight through HttpHelper, so this test covers only the login path. The
		// assert makes a failed registration show up here rather than as a misleading password
		// error later.
		assertFalse(HttpHelper.getInstance(activity).mailRegister("Pat", email, "right").isError());

		type(R.id.edt_login_account, email);
		type(R.id.edt_login_pass, "wrong");
		activity.findViewById(R.id.login_action).performClick();
		// Waiting for the server's own wrong-password text proves that the message is passed
		// through to the toast unchanged.
		TestEnv.idleUntil(() -> StubServer.MSG_WRONG_PASSWORD.equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(activity.isFinishing());
		assertFalse(AccountHelper.isLogined(activity));
	}

	@Test
	public void mismatchedPasswordsAreRefusedOnTheScreen() throws Exception {
		String email = "mm" + System.nanoTime() + "@example.com";
		// The second password differs from the first by two swapped letters, so the screen itself
		// must refuse the form.
		register("Max", email, "secret", "secrte");

		assertEquals(activity.getString(R.string.toast_register_diff_pass), ShadowToast.getTextOfLatestToast());
		// Nothing reached the server: the account can't log in.
		assertEquals(StubServer.MSG_WRONG_PASSWORD,
				HttpHelper.getInstance(RuntimeEnvironment.getApplication()).login(email, "secret").errorMessage);
	}
}
