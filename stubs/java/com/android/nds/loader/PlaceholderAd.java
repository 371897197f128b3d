// Stand-in for every ad view of the ad SDK: a plain placeholder that shows its kind ("Ad: shop"),
// with the title bar and close button of the SDK's pages. Nothing is fetched.
package com.android.nds.loader;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.it.INView;
import com.android.it.IPView;
import com.android.it.IScoreView;
import com.android.it.IShopView;
import com.android.it.IShowListener;
import com.android.it.IView;
import com.android.it.IWebView;

public class PlaceholderAd implements IView, IWebView, IShopView, IScoreView, INView, IPView {

	private final Context context;
	private final LinearLayout root;
	private final TextView titleBar;
	private final TextView closeButton;
	private boolean loaded;

	public PlaceholderAd(Context context, String kind, String adId, String title) {
		this.context = context;
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		titleBar = new TextView(context);
		titleBar.setText(title != null ? title : "");
		bar.addView(titleBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		closeButton = new TextView(context);
		closeButton.setText("\u00d7");
		closeButton.setContentDescription("Close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		bar.addView(closeButton);
		root.addView(bar);
		root.addView(label(context, kind), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.setVisibility(View.GONE);
	}

	/** A TextView naming the kind of ad: "Ad: banner". */
	public static TextView label(Context context, String kind) {
		TextView text = new TextView(context);
		text.setText("Ad: " + kind);
		text.setGravity(Gravity.CENTER);
		text.setBackgroundColor(0xFFFFF3C4);
		text.setTextColor(0xFF5D4037);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		return text;
	}

	@Override
	public View getView() {
		return root;
	}

	@Override
	public void show() {
		loaded = true;
		root.setVisibility(View.VISIBLE);
	}

	@Override
	public void setCloseBtVisible(int visibility) {
		closeButton.setVisibility(visibility);
	}

	@Override
	public void setCloseVisible(int visibility) {
		closeButton.setVisibility(visibility);
	}

	@Override
	public void setTitleBg(int color) {
		titleBar.setBackgroundColor(color);
	}

	@Override
	public void setTitleTextColor(int color) {
		titleBar.setTextColor(color);
	}

	@Override
	public void onDestroy() {
		root.setVisibility(View.GONE);
	}

	/** Hides the ad; a page of its own (the host activity) is closed with it. */
	@Override
	public void close() {
		root.setVisibility(View.GONE);
		if (context instanceof Activity
				&& root.getParent() == ((Activity) context).findViewById(android.R.id.content)) {
			((Activity) context).finish();
		}
	}

	@Override
	public void load() {
		loaded = true;
	}

	@Override
	public boolean isLoadSuccess() {
		return loaded;
	}

	@Override
	public void isShowNotification(boolean showAll) {
		show();
	}

	@Override
	public void setShowListener(IShowListener listener) {
	}
}
