/*
 * Starts PcGuideFragment inside CommonActivity the way the app does: it captures the intent that
 * CommonActivity.start sends and builds the activity from that intent. It then checks the action
 * bar title and that the guide text is on screen. The test runs under a plain Application, without
 * TestEnv.
 */
package com.lansavik.shua.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.base.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PcGuideFragmentTest {

	@Test
	public void showsTheGuideText() {
		Activity from = Robolectric.setupActivity(Activity.class);
		CommonActivity.start(from, PcGuideFragment.class.getName());
		Intent intent = shadowOf(from).getNextStartedActivity();
		CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();

		assertEquals(activity.getString(R.string.title_pc_guide), activity.getSupportActionBar().getTitle());
		View page = activity.getSupportFragmentManager().findFragmentByTag("main").getView();
		TextView text = findText(page, activity.getString(R.string.pc_guide_text));
		assertTrue(text != null && text.isShown());
	}

	/**
	 * Searches the view tree depth-first for a TextView whose text equals text exactly. It returns
	 * the first match in child order, or null when nothing matches, which the caller's null check
	 * turns into a failure.
	 */
	private static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
