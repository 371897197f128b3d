/*
 * Clicks each ad button of MainActivity in turn. For each one it checks that a shown "Ad: <kind>"
 * text appears in the activity window, as the latest toast, or in the latest dialog while it is
 * showing. Buttons and kinds are paired by index, so both arrays must keep the same order and
 * length.
 */
package com.android.nds.ldk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

	@Test
	public void eachButtonShowsItsAdKind() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.notification_panel, R.id.all_notification_panel, R.id.banner,
				R.id.intersitial, R.id.fullscreen, R.id.pts };
		String[] kinds = { "notification", "all notifications", "banner", "interstitial", "fullscreen", "pts" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			String label = "Ad: " + kinds[i];
			boolean shown = hasText(activity.getWindow().getDecorView(), label)
					|| label.equals(ShadowToast.getTextOfLatestToast());
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The dialog is searched only when the window and the toast gave no match. Dismissing
			// it stops isShowing from being true on a later pass, so a later button can't match
			// this dialog's text.
			if (!shown && dialog != null && dialog.isShowing()) {
				shown = hasText(dialog.getWindow().getDecorView(), label);
				dialog.dismiss();
			}
			assertTrue(label + " shown", shown);
		}
	}

	/**
	 * A depth-first search for a TextView whose text equals the string exactly. isShown also
	 * requires every ancestor to be visible, so text in a hidden container does not count.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView) {
			return view.isShown() && text.contentEquals(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
