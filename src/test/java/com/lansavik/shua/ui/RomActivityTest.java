/*
 * Tests the ROM list shown in a MainActivity tab, keyword search and the detail screen, and the
 * no-connection view with retry, all against the stub server. TestEnv.start runs before each test.
 * roms counts the list items minus the footer, and rom reads a RomInfo by position. tearDown
 * restarts the stub server as a proxy because one test stops it, so the tests after it still reach
 * the server.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.Rom;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RomActivityTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.startAsProxy();
	}

	/** The ROMs that the list shows (its footer row left out). */
	private static int roms(ListView list) {
		// Returns 0 while no adapter is set, so idleUntil conditions can poll from the start
		// without a null check.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static RomInfo rom(ListView list, int position) {
		return (RomInfo) list.getItemAtPosition(position);
	}

	@Test
	public void theTabListsACategoryPageByPageAndAnEmptyCategoryShowsTheEmptyView() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The ROM tab runs as the current child activity of MainActivity's local activity manager.
		final RomActivity tab = (RomActivity) main.getLocalActivityManager().getCurrentActivity();
		final ListView list = (ListView) tab.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> roms(list) == 10);
		// Newest first
		assertTrue(rom(list, 0).getDate().compareTo(rom(list, 9).getDate()) > 0);

		// Selecting the last row asks for the next page, so the list grows from 10 to 20 ROMs.
		list.setSelection(roms(list) - 1);
		TestEnv.idleUntil(() -> roms(list) == 20);
		// Positions 9 and 10 sit on either side of the page boundary, so this checks that the
		// second page keeps the newest-first order.
		assertTrue(rom(list, 9).getDate().compareTo(rom(list, 10).getDate()) > 0);

		tab.findViewById(R.id.main_category3).performClick();
		tab.findViewById(R.id.second_category_official).performClick();
		// Waits for the loading view to be gone as well, so the count comes from a finished load.
		TestEnv.idleUntil(() -> roms(list) > 0 && tab.loadingView.getVisibility() == View.GONE);
		// Fewer than a full page of 10 shows that the category filter cut the list.
		assertTrue(roms(list) < 10);
		for (int i = 0; i < roms(list); i++) {
			assertTrue(rom(list, i).getDescription().contains("official"));
		}

		tab.findViewById(R.id.second_category_essence).performClick();
		TestEnv.idleUntil(() -> tab.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, roms(list));
	}

	@Test
	public void aKeywordShowsOnlyTheMatchingRomsAndATapOpensTheDetail() throws Exception {
		RomActivity screen = Robolectric.setupActivity(RomActivity.class);
		((EditText) screen.findViewById(R.id.search_edit)).setText("miui");
		screen.findViewById(R.id.search).performClick();
		Intent search = shadowOf(screen).getNextStartedActivity();
		assertEquals("miui", search.getStringExtra("search"));

		// The search box of SearchActivity opens the results the same way
		screen.findViewById(R.id.global_title_action).performClick();
		SearchActivity box = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		((EditText) box.findViewById(R.id.search_edit)).setText("miui");
		box.findViewById(R.id.search).performClick();
		// Both search boxes must start the same results activity.
		assertEquals(search.getComponent(), shadowOf(box).getNextStartedActivity().getComponent());

		RomSearchResultActivity results = Robolectric.buildActivity(RomSearchResultActivity.class, search).setup().get();
		final ListView list = (ListView) results.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> roms(list) > 0 && results.loadingView.getVisibility() == View.GONE);
		for (int i = 0; i < roms(list); i++) {
			assertTrue(rom(list, i).getName().toLowerCase().contains("miui"));
		}
		// The count stays below 36, showing that the keyword filtered the results.
		assertTrue(roms(list) < 36);

		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals("com.lansavik.shua.ui.RomDetailActivity", detail.getComponent().getClassName());
		assertEquals(rom(list, 0).getName(), ((Rom) detail.getSerializableExtra("rom")).getName());
	}

	@Test
	public void withTheServerDownItShowsNoConnectionAndRetryLoadsOnceItIsBack() throws Exception {
		// With the proxy stopped, requests fail, and the screen must show its no-connection view.
		StubServer.stopProxy();
		final RomActivity screen = Robolectric.setupActivity(RomActivity.class);
		final View noConnection = screen.findViewById(R.id.empty_no_connetion);
		TestEnv.idleUntil(() -> noConnection.getVisibility() == View.VISIBLE);

		StubServer.startAsProxy();
		screen.findViewById(R.id.retry).performClick();
		final ListView list = (ListView) screen.findViewById(android.R.id.list);
		TestEnv.idleUntil(() -> roms(list) == 10);
		// Once the retry has loaded a page, the no-connection view must be hidden again.
		assertEquals(View.GONE, noConnection.getVisibility());
	}
}
