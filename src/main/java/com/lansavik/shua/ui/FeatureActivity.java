/*
 * Shows a swipeable introduction of three full-screen pages with a page indicator, then leaves for
 * MainActivity. initViews builds each page in code: the first overlays the app version on its
 * image, the last is inflated with a start button, and the rest are plain images. onPageSelected
 * keeps the indicator in step and shows the start button only on the last page. Back and start
 * both open MainActivity, and onDestroy records in Preferences that the intro was shown.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.util.Preferences;
import com.lansavik.shua.view.PageSelectListener;
import com.lansavik.shua.view.YiPageIndicator;
import com.lansavik.shua.view.YiScrollView;

import z.hol.utils.AppUtils;

public class FeatureActivity extends BaseActivity implements
		PageSelectListener {

	/**
	 * Set from pageImages.length in initViews; onPageSelected compares against it to detect the
	 * last page.
	 */
	private int pageCount = 0;

	/** 内容容器 */
	private YiScrollView pager;
	private YiPageIndicator indicator;
	private Button startButton;

	private int[] pageImages = new int[] { //
	R.drawable.pic_feature1_no, //
			R.drawable.pic_feature2, //
			R.drawable.pic_feature3, //
	};

	private void openMain() {
		// Main is started before this screen finishes, so the intro is removed from the back
		// stack.
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
	}

	/**
	 * Builds a center-cropped image that fills its parent; the first page replaces these params
	 * with RelativeLayout ones because it sits inside a RelativeLayout.
	 */
	private ImageView createPageImage(int resid) {
		ImageView imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		imageView.setImageResource(resid);
		return imageView;
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_feature);
		pager = (YiScrollView) findViewById(R.id.container);
		indicator = (YiPageIndicator) findViewById(R.id.indicator);
		pager.setPageSelectListener(this);
		pageCount = pageImages.length;
		for (int i = 0; i < pageCount; i++) {
			View child = null;
			// The last-page check comes first, so with a single image that only page would get the
			// start button rather than the version text.
			if (i == pageCount - 1) {
				int resid = pageImages[i];
				child = LayoutInflater.from(activity).inflate(
						R.layout.inc_last_feature, null);
				((ImageView) child.findViewById(R.id.image))
						.setImageResource(resid);
				// startButton is assigned only here, and onPageSelected depends on it being set.
				startButton = (Button) child.findViewById(R.id.start);
				startButton.setOnClickListener(this);
			} else if (i == 0) {
				int resid = pageImages[i];
				RelativeLayout layout = new RelativeLayout(activity);
				child = layout;
				ImageView imageView = createPageImage(resid);
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.TRUE);
				// Converts 25 dp to pixels; for example, density 2.0 gives a 50 px gap from the
				// top.
				params.topMargin = (int) (25 * getResources()
						.getDisplayMetrics().density);
				TextView textView = new TextView(activity);
				textView.setText(getString(R.string.feature_version_message,
						AppUtils.getVersionName(activity)));
				textView.setTextColor(0xFF5A5A5A);
				textView.setLayoutParams(params);
				layout.addView(imageView);
				layout.addView(textView);
				layout.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			} else {
				child = createPageImage(pageImages[i]);
			}
			pager.addView(child);
		}

		// The page count comes from the same array as the pages, so the indicator dots always
		// match the children added.
		indicator.setPageCount(pageImages.length);
		indicator.setCurrentPage(0);
		pager.refreshPages();
	}

	@Override
	public final void onPageSelected(int page) {
		indicator.setCurrentPage(page);
		// With three pages, only page 2 shows the start button; pages 0 and 1 hide it entirely.
		if (page == pageCount - 1) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		openMain();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.start) {
			openMain();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs however the activity closes, by the back key or the start button, since both go
		// through openMain and finish.
		Preferences.getInstance(activity).setFeatureShown();
	}

}
