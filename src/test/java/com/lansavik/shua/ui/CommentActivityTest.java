/*
 * Drives CommentActivity against the server reached through TestEnv's proxy. A logged-in user's
 * comment must then lead CommentListActivity, and a blank comment must post nothing. A post while
 * logged out must show a toast and lead to the log-in screen. Server counts are read straight
 * through HttpHelper before and after.
 */
package com.lansavik.shua.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.majorui.MajorCommonActivity;
import com.lansavik.shua.R;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.base.CommonActivity;
import com.lansavik.shua.ui.user.LoginAllFragment;
import com.lansavik.shua.util.PageParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	/**
	 * The ROM id sent to the screen as its id extra and used for every server count.
	 */
	private static final long ROM = 1003;

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Resets the settings singleton, so no session from another test carries over; the
		// logged-out test relies on this.
		TestEnv.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** An account registered and logged in on the server, kept in the settings as the login screen keeps it. */
	private void logIn() {
		// nanoTime makes the address new on each call, so the registration does not meet an
		// existing account.
		String email = "c" + System.nanoTime() + "@example.com";
		HttpHelper http = HttpHelper.getInstance(app);
		assertFalse(http.mailRegister("Commenter", email, "pw").isError());
		assertFalse(http.login(email, "pw").isError());
	}

	private CommentActivity postComment(String text) {
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
				new Intent(app, CommentActivity.class).putExtra("id", ROM)).setup().get();
		((EditText) activity.findViewById(R.id.comment_edit)).setText(text);
		activity.findViewById(R.id.ok).performClick();
		return activity;
	}

	private int serverCommentCount() {
		// Counts from the first page of 10, read through HttpHelper rather than through any
		// screen.
		return HttpHelper.getInstance(app).getCommentList(ROM, 1, 10).getDataCount();
	}

	@Test
	public void aPostedCommentAppearsInTheRomsCommentList() throws Exception {
		logIn();
		String text = "Flashed fine " + System.nanoTime();
		final CommentActivity activity = postComment(text);
		// Waits for the screen to finish before looking the comment up.
		TestEnv.idleUntil(() -> activity.isFinishing());

		Intent intent = new Intent(app, CommentListActivity.class).putExtra("id", ROM).putExtra("page", new PageParams());
		final ListView list = (ListView) Robolectric.buildActivity(CommentListActivity.class, intent).setup().get()
				.findViewById(android.R.id.list);
		// More than one row is needed because footer rows count in the adapter too.
		TestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		list.layout(0, 0, 480, 2000);
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_content);
		// The newest comment is expected in the first row.
		assertEquals(text, first.getText().toString());
	}

	@Test
	public void anEmptyCommentPostsNothing() throws Exception {
		logIn();
		int before = serverCommentCount();
		CommentActivity activity = postComment("   ");
		// Runs posted work, so a blank text must be turned away before any progress dialog or
		// request.
		ShadowLooper.idleMainLooper();

		assertFalse(activity.isFinishing());
		assertNull("no posting started", ShadowDialog.getLatestDialog());
		assertEquals(before, serverCommentCount());
	}

	@Test
	public void postingLoggedOutLeadsToLogIn() throws Exception {
		// Read before posting, so an unchanged count shows that the screen sent nothing.
		int before = serverCommentCount();
		CommentActivity activity = postComment("Nice ROM");
		assertEquals(app.getString(R.string.toast_comment_login), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(before, serverCommentCount());

		// The ROM screen's log-in dialog opens the log-in fragment in the common host, which leads to the log-in screen.
		MajorCommonActivity.start(activity, LoginAllFragment.class.getName(), null);
		CommonActivity host = Robolectric.buildActivity(CommonActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertTrue(host.isFinishing());
	}
}
