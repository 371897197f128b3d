/*
 * Checks that modules registered when the application starts can be found by name through
 * ModuleOperator, and the ads module through ModuleLoader, with no setup in the test. The download
 * module must hand out the FileDownloadManager singleton, and GsonQuick must map lowercase JSON
 * keys onto AppInfo. The download and recommend modules must open their screens from a plain
 * activity.
 */
package com.lansavik.shua.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.baseui.framework.loader.ModuleOperator;
import com.lansavik.baseui.framework.module.ModuleLoader;
import com.lansavik.modules.ads.AdsModule;
import com.lansavik.modules.download.DownloadModule;
import com.lansavik.modules.phoneinfo.PhoneInfoModule;
import com.lansavik.modules.recommend.RecommendModule;
import com.lansavik.modules.shell.ShellModule;
import com.lansavik.shua.plugin.RomasterModule;
import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.MoreToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z.hol.gq.GsonQuick;
import z.hol.net.download.file.FileDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

	@Test
	public void afterStartEachRegistersModuleIsFoundByName() throws Exception {
		assertNotNull(ModuleOperator.getModule(RomasterModule.MODULE_NAME, RomasterModule.class));
		assertNotNull(ModuleOperator.getModule("phoneinfo", PhoneInfoModule.class));
		assertNotNull(ModuleOperator.getModule("shell", ShellModule.class));
		assertNotNull(ModuleOperator.getModule("recommend", RecommendModule.class));
		// The ads module is looked up through ModuleLoader.load under "cads" rather than through
		// ModuleOperator.
		assertNotNull(ModuleLoader.load("cads", AdsModule.class));
		DownloadModule download = ModuleOperator.getModule("download", DownloadModule.class);
		// assertSame requires the very instance that getInstance returns, so the module and the
		// app's screens work on one download manager.
		assertSame(FileDownloadManager.getInstance(RuntimeEnvironment.getApplication()), download.getDownloadManager());

		// Lowercase keys such as packagename and versioncode must land in the fields that
		// getPackageName and getVersionCode read.
		AppInfo app = GsonQuick.getGson().fromJson(
				"{\"id\":7,\"name\":\"A\",\"packagename\":\"com.example.a\",\"versioncode\":3}", AppInfo.class);
		assertEquals("com.example.a", app.getPackageName());
		assertEquals(3, app.getVersionCode());
	}

	@Test
	public void theDownloadModuleOpensTheDownloadManager() throws Exception {
		Activity from = Robolectric.setupActivity(Activity.class);
		// startModule must return true and start an activity from the given one; the started
		// intent is then opened with TestEnv.open and must not finish at once.
		assertTrue(ModuleOperator.getModule("download", DownloadModule.class).startModule(from));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals("com.lansavik.shua.ui.tools.DownloadManagerActivity", intent.getComponent().getClassName());
		assertFalse(TestEnv.open(intent).isFinishing());
	}

	@Test
	public void theRecommendModuleOpensTheRecommendedTools() throws Exception {
		Activity from = Robolectric.setupActivity(Activity.class);
		// The intent is built with a null second argument and must open a screen whose fragment
		// tagged "main" is a MoreToolsFragment.
		Intent intent = ModuleOperator.getModule("recommend", RecommendModule.class).getToolsIntent(from, null);
		FragmentActivity screen = TestEnv.open(intent);
		assertTrue(screen.getSupportFragmentManager().findFragmentByTag("main") instanceof MoreToolsFragment);
	}
}
