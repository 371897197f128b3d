package com.android.nds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.nds.view.DtScoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad page opened the way DtScoreView does, for each page kind. The SDK's extra keys are hidden
 * (StringDecoder decodes nothing, so they are all blank and one overwrites the other), so the page
 * kind can't travel in the intent: the test calls the page builder that onCreate picks for each kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NDsActivityTest {

	@Test
	public void eachPageKindShowsItsPlaceholderAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new DtScoreView(app, "ad-1", "Offers").show();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(NDsActivity.class.getName(), intent.getComponent().getClassName());

		// view types 2, 3 and 4 of onCreate
		String[] kinds = { "shop", "score", "web" };
		String[] builders = { "initShop", "initScore", "loadWebView" };
		for (int i = 0; i < kinds.length; i++) {
			String kind = kinds[i];
			ActivityController<NDsActivity> controller = Robolectric.buildActivity(NDsActivity.class, intent);
			NDsActivity activity = controller.get();
			Method builder = NDsActivity.class.getDeclaredMethod(builders[i]);
			builder.setAccessible(true);
			builder.invoke(activity);
			controller.visible();
			List<TextView> texts = new ArrayList<TextView>();
			collect(activity.getWindow().getDecorView(), texts);
			TextView close = null;
			boolean shown = false;
			for (TextView text : texts) {
				shown |= ("Ad: " + kind).contentEquals(text.getText()) && text.isShown();
				if ("Close".contentEquals(String.valueOf(text.getContentDescription()))) {
					close = text;
				}
			}
			assertTrue(kind + " placeholder shown", shown);
			assertFalse(activity.isFinishing());
			close.performClick();
			assertTrue(kind + " page closed", activity.isFinishing());
		}
	}

	private static void collect(View view, List<TextView> out) {
		if (view instanceof TextView) {
			out.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
