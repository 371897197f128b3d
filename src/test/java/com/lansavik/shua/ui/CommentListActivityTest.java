/*
 * Checks paging in CommentListActivity: the first load, then the load started by moving the
 * selection to the last comment.
 */
package com.lansavik.shua.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.util.PageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@Test
	public void theListLoadsTheNextPageAtItsEnd() throws Exception {
		TestEnv.start();
		Application app = RuntimeEnvironment.getApplication();
		// ROM 1001 has 12 comments on the server: a page of 10, then 2.
		Intent intent = new Intent(app, CommentListActivity.class).putExtra("id", 1001L).putExtra("page", new PageParams());
		final ListView list = (ListView) Robolectric.buildActivity(CommentListActivity.class, intent).setup().get()
				.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// getCount includes footer rows, so they are subtracted to count comments only.
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());

		// Scrolling to the end asks for the next page.
		list.setSelection(9);
		// 10 + 2 = 12 shows that the second page is appended to the first rather than put in its
		// place.
		TestEnv.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
	}
}
