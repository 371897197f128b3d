/*
 * Drives the ROM detail screen in Robolectric against StubServer running as a proxy. It covers the
 * header and screenshots, the paged comments tab, the download button's states, cancelling a
 * paused download, and sharing. Each test takes a ROM from the server's list through romFromList
 * and hands it to open in the "rom" extra. It then polls with waitUntil, which idles the main
 * looper between checks because much of what the screen shows arrives after setup returns. setUp
 * must run first so the proxy, mounted storage and connected Wi-Fi are in place, and tearDown
 * resets the file rate before stopping the proxy.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvazo.android.model.PagedData;
import com.lansavik.shua.R;
import com.lansavik.shua.model.Comment;
import com.lansavik.shua.model.Rom;
import com.lansavik.shua.model.RomFiles;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.view.PagingListView;
import com.lansavik.shua.view.ProgressButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The ROM detail screen opened with a ROM of the stand-in server's list: its details, introduction
 * and screenshots, its comments, the download of its file, and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RomDetailActivityTest {

	/**
	 * The Robolectric application, used here for system services, the package manager and building
	 * intents.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		StubServer.startAsProxy();
		app = RuntimeEnvironment.getApplication();
		// Marks external storage mounted and sets an active, connected Wi-Fi network, so any code
		// that checks either finds the device ready to download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		// Resets the file rate the download tests set, so it does not carry into the next test's
		// transfer.
		StubServer.setFileRate(0);
		StubServer.stopProxy();
	}

	@Test
	public void showsDetailsIntroductionAndScreenshotsAndOpensThePager() throws Exception {
		// ROM 1003's header fields are asserted right after open, with no polling, since they are
		// already on screen once setup and the first idle are done.
		final RomDetailActivity activity = open(romFromList(1003));
		assertEquals("Flyme 4.0 build 3", text(activity, R.id.title));
		assertEquals("Android 4.0", text(activity, R.id.version));
		assertEquals("Size: 2.2 KB", text(activity, R.id.size));
		assertEquals("Updated: 2014-03-03 10:02:00", text(activity, R.id.update_date));
		assertEquals("Downloads: 6478", text(activity, R.id.downloaded_count));

		// The introduction text shows up later than the header, hence the poll instead of a direct
		// assertion.
		waitUntil("the introduction", new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.introduce_text).startsWith("Flyme on Android 4.0. Smooth");
			}
		});
		// The screenshot strip is the first child of the rom_screens container, with one child per
		// screenshot, three for this ROM.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rom_screens)).getChildAt(0);
		assertEquals(3, strip.getChildCount());

		// Tapping the third shot starts the pager activity; building it from the captured intent
		// shows it opens on index 2 of 3 and stays open.
		strip.getChildAt(2).performClick();
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(RomScreenDetailActivity.class.getName(), pager.getComponent().getClassName());
		RomScreenDetailActivity screens = Robolectric.buildActivity(RomScreenDetailActivity.class, pager).setup().get();
		ViewPager viewPager = (ViewPager) screens.findViewById(R.id.pager);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(2, viewPager.getCurrentItem());
		assertFalse(screens.isFinishing());
	}

	@Test
	public void commentsTabPagesThroughTheServersComments() throws Exception {
		RomDetailActivity activity = open(romFromList(1001));
		// The second child of the tl_3 tab bar is the comments tab.
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tl_3);
		tabs.getChildAt(1).performClick();
		final PagingListView list = (PagingListView) activity.findViewById(R.id.rom_comment_list);
		// The server holds 12 comments served 10 per page, newest first: the first page starts at
		// comment 12, and the empty view stays hidden.
		waitUntil("the first page", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 10;
			}
		});
		assertEquals("Comment 12: runs well on my phone.", ((Comment) list.getItemAtPosition(0)).content);
		assertEquals(View.GONE, activity.findViewById(R.id.empty_comment).getVisibility());

		// scrolling to the end loads the second (last) page
		list.setSelection(9);
		waitUntil("the second page", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 12;
			}
		});
		// Position 11 holds comment 1, so the two pages together run from 12 down to 1.
		assertEquals("Comment 1: runs well on my phone.", ((Comment) list.getItemAtPosition(11)).content);
		// Selecting the last row again, then idling, sleeping 200 ms and idling once more gives
		// any further page request time to land; the count staying at 12 shows no third page is
		// appended.
		list.setSelection(11);
		idle();
		Thread.sleep(200);
		idle();
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void downloadsWithProgressPausesContinuesAndOffersToFlash() throws Exception {
		// The test relies on this rate of 1024 to keep the 2048-byte download from finishing
		// before the Pause and Continue labels can be seen.
		StubServer.setFileRate(1024);
		Rom rom = romFromList(1001);
		final RomDetailActivity activity = open(rom);
		final ProgressButton button = (ProgressButton) activity.findViewById(R.id.btn_action);
		// The label is expected to walk through Download now, Pause, Continue and Flash now, one
		// step per click, and the polls wait on the label because each change shows up later.
		assertEquals("Download now", button.getText().toString());

		button.performClick();
		waitUntil("progress", new Callable<Boolean>() {
			public Boolean call() {
				return button.getProgress() > 0 && "Pause".equals(button.getText().toString());
			}
		});

		button.performClick();
		waitUntil("the pause", new Callable<Boolean>() {
			public Boolean call() {
				return "Continue".equals(button.getText().toString());
			}
		});
		// A paused download must sit strictly between 0 and 100 percent, and nothing may exist yet
		// at the ROM's save path.
		int paused = button.getProgress();
		assertTrue(String.valueOf(paused), paused > 0 && paused < 100);
		File saved = new File(RomFiles.getSavePath(rom));
		assertFalse(saved.exists());

		button.performClick();
		waitUntil("the end of the download", new Callable<Boolean>() {
			public Boolean call() {
				return "Flash now".equals(button.getText().toString());
			}
		});
		// Once finished, progress reads 100 and the saved file holds all 2048 bytes served.
		assertEquals(100, button.getProgress());
		assertEquals(2048, saved.length());

		// Flash now starts FlushActivity with the saved path among its extras and finishes the
		// detail screen.
		button.performClick();
		Intent flush = shadowOf(activity).getNextStartedActivity();
		assertEquals(FlushActivity.class.getName(), flush.getComponent().getClassName());
		assertTrue(flush.getExtras().toString(), flush.getExtras().toString().contains(saved.getPath()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theCancelViewRemovesAPausedDownload() throws Exception {
		StubServer.setFileRate(1024);
		final RomDetailActivity activity = open(romFromList(1002));
		final ProgressButton button = (ProgressButton) activity.findViewById(R.id.btn_action);
		button.performClick();
		waitUntil("progress", new Callable<Boolean>() {
			public Boolean call() {
				return "Pause".equals(button.getText().toString());
			}
		});
		button.performClick();
		waitUntil("the pause", new Callable<Boolean>() {
			public Boolean call() {
				return "Continue".equals(button.getText().toString());
			}
		});

		// Clicking the cancel view on the paused download must bring the label to Download.
		activity.findViewById(R.id.cancel_action).performClick();
		waitUntil("the removal", new Callable<Boolean>() {
			public Boolean call() {
				return "Download".equals(button.getText().toString());
			}
		});
	}

	@Test
	public void shareShowsThePopupWithTheRomsText() throws Exception {
		// Registers exactly one activity for a plain-text ACTION_SEND, so the share popup lists a
		// single target.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo weibo = new ResolveInfo();
		weibo.activityInfo = new ActivityInfo();
		weibo.activityInfo.packageName = "com.sina.weibo";
		weibo.activityInfo.name = "com.sina.weibo.ShareActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, weibo);
		RomDetailActivity activity = open(romFromList(1003));

		// The share item shows a PopupWindow listing the resolved targets; tapping the only one
		// sends the ROM's title in EXTRA_TEXT to that package and dismisses the popup.
		shadowOf(activity).clickMenuItem(R.id.action_share);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		ListView targets = (ListView) popup.getContentView().findViewById(android.R.id.list);
		assertEquals(1, targets.getAdapter().getCount());

		shadowOf(targets).performItemClick(0);
		Intent shared = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sina.weibo", shared.getComponent().getPackageName());
		assertEquals("I found the ROM Flyme 4.0 build 3, worth a try!", shared.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(popup.isShowing());
	}

	/** The ROM as the list gets it from the server, handed over the way the list opens the detail. */
	private Rom romFromList(long id) {
		// Asks for page 1 with 50 entries and null filters, then matches on getSubId; the match is
		// cast to Rom, so the list is expected to hold Rom instances.
		PagedData<RomInfo> page = HttpHelper.getInstance(app).getRomList(null, null, null, 1, 50);
		for (RomInfo info : page.data) {
			if (info.getSubId() == id) {
				return (Rom) info;
			}
		}
		// fail throws, so the return of null after it only satisfies the compiler.
		fail("no ROM " + id);
		return null;
	}

	private RomDetailActivity open(Rom rom) {
		Intent intent = new Intent(app, RomDetailActivity.class).putExtra("rom", rom);
		// setup runs create, start and resume; idling afterwards runs what those steps posted to
		// the main looper before any assertion.
		RomDetailActivity activity = Robolectric.buildActivity(RomDetailActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private static String text(RomDetailActivity activity, int id) {
		// A view with this id that is not a TextView would throw ClassCastException here.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls condition until it returns true, idling the main looper before each check and sleeping
	 * 20 ms between checks, and fails with the given description after 10 s. The condition is
	 * checked before the deadline, so one met on the last pass still passes; about 500 passes fit
	 * in the 10 s.
	 */
	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
