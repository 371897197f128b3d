/*
 * Tests the recommended-tools screen reached through the recommend module's tools intent. install
 * registers a fake package with a launcher activity in Robolectric's package manager. open builds
 * the screen with TestEnv.open and returns its loading-state list, and tap clicks a row through
 * the adapter. One test checks that installed tools are left out of the server's list and that a
 * tap launches an installed tool or queues a download. The other checks the error view shown when
 * no network is active.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.lansavik.baseui.framework.loader.ModuleOperator;
import com.lansavik.modules.recommend.RecommendModule;
import com.lansavik.shua.model.PromoApp;
import com.lansavik.shua.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import z.hol.loadingstate.view.SimpleAdapterViewWithLoadingState;
import z.hol.net.download.file.FileDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreToolsFragmentTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
	}

	/**
	 * Both registrations are needed: the PackageInfo makes the package count as installed, and the
	 * launcher ResolveInfo gives it a main activity that an intent can resolve and start.
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 11;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.name = pkg + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), resolve);
	}

	/** Opens the recommended tools through the recommend module, as the app does. */
	private static SimpleAdapterViewWithLoadingState open() throws Exception {
		Activity from = Robolectric.setupActivity(Activity.class);
		Intent intent = ModuleOperator.getModule("recommend", RecommendModule.class).getToolsIntent(from, null);
		return (SimpleAdapterViewWithLoadingState) TestEnv.open(intent).getSupportFragmentManager().findFragmentByTag("main")
				.getView().findViewById(com.lansavik.shua.R.id.loading_view);
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((PromoApp) adapter.getItem(i)).getApp().getName());
		}
		return names;
	}

	private static void tap(AdapterView<?> list, int position) {
		// Builds the row view from the adapter because performItemClick takes a view. The position
		// is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void listsTheServersToolsMinusTheInstalledOnesAndATapDownloadsOrLaunches() throws Exception {
		// Installed before open, so the first load already leaves Tool 2 out of the list.
		install("com.example.tool2");
		final SimpleAdapterViewWithLoadingState loading = open();
		TestEnv.idleUntil(() -> loading.getDataView().getAdapter() != null
				&& loading.getDataView().getAdapter().getCount() > 0);
		AdapterView<?> list = loading.getDataView();
		assertEquals("[Tool 1, Tool 3, Tool 4, Tool 5, Tool 6]", names((android.widget.ListAdapter) list.getAdapter()).toString());

		// Installed after the list is shown, so Tool 3 stays listed at position 1. The tap must
		// check the installed state at click time and launch the tool.
		install("com.example.tool3");
		tap(list, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.tool3", started.getComponent().getPackageName());

		// Tool 1 is not installed, so the tap queues a download, which makes the manager's task
		// count 1.
		tap(list, 0);
		FileDownloadManager manager = FileDownloadManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(1, manager.getTasks().size());
	}

	@Test
	public void withoutNetworkTheErrorViewOpensTheNetworkSettings() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SimpleAdapterViewWithLoadingState loading = open();
		assertTrue(loading.isError());
		View error = null;
		// Takes the last visible child of the loading view as the error view, since isError was
		// just asserted.
		for (int i = 0; i < loading.getChildCount(); i++) {
			if (loading.getChildAt(i).getVisibility() == View.VISIBLE) {
				error = loading.getChildAt(i);
			}
		}
		error.performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.getAction());
	}
}
