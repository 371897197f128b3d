/*
 * Tests the recommend module's screens, each opened as a named fragment in CommonActivity, with
 * the module looked up through ModuleOperator. The master tools list shows five promo apps, and a
 * tap queues a download carrying the app's name and icon path. That download shows in the tools
 * download manager once done. The module's paged promo list starts each page at different apps. On
 * the launcher list, a tap on an installed launcher starts its launch activity.
 */
package com.velbenix.recommend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.baseui.framework.loader.ModuleOperator;
import com.lansavik.modules.recommend.RecommendModule;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.base.CommonActivity;
import com.lansavik.shua.ui.tools.DownloadManagerActivity;
import com.lansavik.shua.ui.tools.DownloadManagerActivityTest;
import com.velbenix.recommend.http.HttpHelper;
import com.velbenix.recommend.http.HttpSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import z.hol.model.SimpleFile;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendListsTest {

	private RecommendModule module;

	@Before
	public void setUp() throws Exception {
		TestEnv.start();
		// The module is fetched by its name and class once the environment has started.
		module = ModuleOperator.getModule("recommend", RecommendModule.class);
	}

	/** Opens one of the recommend module's screens, by the fragment name the module gives. */
	private ListView open(String fragmentName) throws Exception {
		// A plain started Activity supplies the context for createIntent.
		Activity from = Robolectric.setupActivity(Activity.class);
		Intent intent = CommonActivity.createIntent(from, fragmentName, null);
		FragmentActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		// CommonActivity adds the named fragment under the tag main, and the list is found inside
		// that fragment's view.
		final ListView list = (ListView) screen.getSupportFragmentManager().findFragmentByTag("main").getView()
				.findViewById(R.id.list);
		// Waits until the adapter has at least one row before handing the list back.
		TestEnv.idleUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/**
	 * Collects each row's R.id.text in adapter order, building a fresh view per row.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.text)).getText().toString());
		}
		return names;
	}

	private static View row(ListView list, int position, int clickId) {
		// Returns the view with clickId inside a freshly built row, so a click reaches that row's
		// own handler.
		return list.getAdapter().getView(position, null, list).findViewById(clickId);
	}

	@Test
	public void masterToolsShowThePromoAppsAndATapStartsTheDownload() throws Exception {
		ListView list = open(module.getMasterFragment());
		assertEquals("[Master 1, Master 2, Master 3, Master 4, Master 5]", names(list).toString());

		// Tapping the second row's layout queues exactly one download task, for Master 2.
		row(list, 1, R.id.layout).performClick();
		FileDownloadManager manager = FileDownloadManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(1, manager.getTasks().size());
		SimpleFile file = ((FileDownloadTask) manager.getTasks().get(0)).getSimpeFile();
		assertEquals("Master 2", file.getName());
		assertTrue(file.getData5().endsWith("/com.example.master2.png")); // the app's icon

		// listed in the tools download manager that the download's progress notice opens
		DownloadManagerActivity screen = DownloadManagerActivityTest.open(new Intent().putExtra("fromNotify", 1));
		// The task must reach state 3, and the downloaded page must then show its one row titled
		// Master 2.
		TestEnv.idleUntil(() -> manager.getTaskState(manager.getTasks().get(0).getTaskId()) == 3);
		ListView downloaded = DownloadManagerActivityTest.page(screen, 0);
		TestEnv.idleUntil(() -> downloaded.getAdapter().getCount() == 1);
		assertEquals("Master 2", ((TextView) downloaded.getAdapter().getView(0, null, downloaded)
				.findViewById(com.lansavik.shua.R.id.title)).getText().toString());
	}

	@Test
	public void theModulesPromoListGivesEachPageItsOwnApps() throws Exception {
		Application from = RuntimeEnvironment.getApplication();
		// The two calls differ only in the fifth argument, 1 then 2, and with the sixth at 2 the
		// first result starts at Master 1 and the second at Master 3.
		PagedData<AppInfo> first = module.getPromoList(from, HttpHelper.TYPE_MASTER_ALL, 0, 0, 1, 2, HttpSender.FROM_APPCOOL);
		PagedData<AppInfo> second = module.getPromoList(from, HttpHelper.TYPE_MASTER_ALL, 0, 0, 2, 2, HttpSender.FROM_APPCOOL);
		assertEquals("Master 1", first.data.get(0).getName());
		assertEquals("Master 3", second.data.get(0).getName());
	}

	@Test
	public void aTapOnAnInstalledLauncherOpensIt() throws Exception {
		// The package is installed with an activity resolved for MAIN plus LAUNCHER on that
		// package, so the installed launcher can be started from its row.
		String pkg = "com.example.launcher2";
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 11;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = pkg;
		resolve.activityInfo.name = pkg + ".Home";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), resolve);

		ListView list = open(module.getLauncherFragment());
		// The launcher list has five rows, and after row 1's icon is tapped the started intent
		// must target the installed package.
		assertEquals(5, list.getAdapter().getCount());
		row(list, 1, R.id.icon).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(pkg, started.getComponent().getPackageName());
	}
}
