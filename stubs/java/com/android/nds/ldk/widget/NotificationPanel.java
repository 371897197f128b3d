// Stand-in for the ad SDK demo's NotificationPanel: a panel at the given edge of the activity that
// shows the notification ad's placeholder, one or all of them.
package com.android.nds.ldk.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.nds.loader.PlaceholderAd;

public class NotificationPanel {

	private final Context context;
	private final int gravity;
	private TextView panel;

	public NotificationPanel(Context context, String adId, int gravity) {
		this.context = context;
		this.gravity = gravity;
	}

	public void showNotification() {
		show("notification");
	}

	public void showAllNotifications() {
		show("all notifications");
	}

	private void show(String kind) {
		if (!(context instanceof Activity)) {
			return;
		}
		if (panel == null) {
			panel = PlaceholderAd.label(context, kind);
			((Activity) context).addContentView(panel, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		}
		panel.setText("Ad: " + kind);
	}
}
