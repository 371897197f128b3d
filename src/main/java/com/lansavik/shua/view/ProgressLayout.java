/*
 * Lays its children out around an icon, and each layout pass rearranges them after the normal
 * frame layout: the two texts are stacked and centered in a band over the lower part of the icon,
 * and the progress view is sized to the icon's bounds. Child views are looked up once after
 * inflation, so the layout XML must hold the icon id.
 */
package com.lansavik.shua.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.rey.material.widget.ProgressView;

public class ProgressLayout extends FrameLayout {

	private final float density = getResources().getDisplayMetrics().density;
	private final int spacing = (int) (14 * density);

	private ImageView icon;
	private ProgressView progressView;
	private TextView primaryText;
	private TextView secondaryText;

	public ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A hidden or empty text counts as zero size, so the other text alone is centered in the band.
	 */
	private boolean hasVisibleText(TextView textView) {
		int vis = textView.getVisibility();
		CharSequence text = textView.getText();
		return vis == View.VISIBLE && !TextUtils.isEmpty(text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.icon);
		progressView = (ProgressView) findViewById(R.id.progress);
		primaryText = (TextView) findViewById(R.id.text_primary);
		secondaryText = (TextView) findViewById(R.id.text_secondary);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The frame pass runs first so the icon has final bounds to read before the texts and
		// progress view are placed again.
		super.onLayout(changed, left, top, right, bottom);

		int iconMeasuredWidth = icon.getWidth();
		int iconMeasuredHeight = icon.getHeight();

		if (primaryText != null && secondaryText != null) {
			int text1MeasuredWidth = 0, text1MeasuredHeight = 0;
			if (hasVisibleText(primaryText)) {
				text1MeasuredWidth = primaryText.getWidth();
				text1MeasuredHeight = primaryText.getHeight();
			}
			int text2MeasuredWidth = 0, text2MeasuredHeight = 0;
			if (hasVisibleText(secondaryText)) {
				text2MeasuredWidth = secondaryText.getWidth();
				text2MeasuredHeight = secondaryText.getHeight();
			}

			// Both texts are centered vertically in a band starting at 62% of the icon height
			int bandHeight = (int) (iconMeasuredHeight * 0.40f);
			// With icon height 200 and texts 30 and 20 high, the band is 80 and the offset 15, so
			// the first text spans 139 to 169 below the icon top.
			int bandOffset = (bandHeight - text1MeasuredHeight - text2MeasuredHeight) / 2;
			int t1 = (int) ((iconMeasuredHeight * 0.62f) + icon.getTop() + bandOffset);
			int b1 = t1 + text1MeasuredHeight;
			int l1 = icon.getLeft() + (iconMeasuredWidth - text1MeasuredWidth) / 2;
			int r1 = l1 + text1MeasuredWidth;
			primaryText.layout(l1, t1, r1, b1);

			int l2 = icon.getLeft() + (iconMeasuredWidth - text2MeasuredWidth) / 2;
			int r2 = l2 + text2MeasuredWidth;
			// The second text starts at the first text's bottom, or at its top when the first has
			// zero height.
			secondaryText.layout(l2, b1, r2, b1 + text2MeasuredHeight);
		}

		if (progressView != null) {
			int l = icon.getLeft();
			int r = icon.getRight();
			int t = icon.getTop();
			int b = icon.getBottom();
			progressView.layout(l, t, r, b);
		}
	}

	/**
	 * Works only after inflation has assigned the icon.
	 */
	public void setImageResource(int resId) {
		icon.setImageResource(resId);

	}
}
