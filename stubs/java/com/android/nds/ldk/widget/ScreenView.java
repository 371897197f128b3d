// Stand-in for the ad SDK demo's ScreenView: a full-screen or interstitial ad, shown as a dialog
// holding the placeholder of its kind; a tap closes it.
package com.android.nds.ldk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.nds.loader.PlaceholderAd;

public class ScreenView {

	private final Context context;
	private final ScreenType type;

	public ScreenView(Context context, String adId, ScreenType type) {
		this.context = context;
		this.type = type;
	}

	public void show() {
		boolean full = type == ScreenType.FULLSCREEN;
		final Dialog dialog = new Dialog(context, full
				? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Dialog);
		TextView label = PlaceholderAd.label(context, full ? "fullscreen" : "interstitial");
		label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(label);
		dialog.show();
	}
}
