/*
 * Checks that CommonActivity.start builds an intent that, once launched, hosts the named fragment
 * under the tag "main" with its view shown. The hosted screen must also switch on the action bar's
 * home-as-up option and finish when the home item is clicked.
 */
package com.lansavik.shua.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonActivityTest {

	@Test
	public void hostsTheNamedFragmentAndUpReturns() {
		Activity from = Robolectric.setupActivity(Activity.class);
		CommonActivity.start(from, BasePrepareFragment.class.getName());
		Intent intent = shadowOf(from).getNextStartedActivity();
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();

		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("main");
		assertTrue(fragment instanceof BasePrepareFragment);
		assertNotNull(fragment.getView());
		assertTrue(fragment.getView().isShown());
		ActionBar actionBar = activity.getSupportActionBar();
		// Tests only the DISPLAY_HOME_AS_UP bit, so other display options may be on as well.
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		assertFalse(activity.isFinishing());
		// Clicking android.R.id.home, the up item, must finish the activity.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
