/*
 * Shows a closable tutorial of five full-screen images in a YiScrollView that is built in code and
 * placed inside a LinearLayout from the layout. initViews creates the pager and its pages, and
 * onPageSelected moves the YiPageIndicator to match. The close button finishes the activity, and
 * onDestroy empties the pager.
 */
package com.lansavik.shua.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.lansavik.shua.R;
import com.lansavik.shua.view.PageSelectListener;
import com.lansavik.shua.view.YiPageIndicator;
import com.lansavik.shua.view.YiScrollView;

public class GuideActivity extends BaseActivity implements PageSelectListener {
	private YiScrollView pager;
	private YiPageIndicator indicator = null;
	private LinearLayout pageContainer;
	private int[] pageImages = new int[] { //
	R.drawable.guide_step_0, //
			R.drawable.guide_step_1, //
			R.drawable.guide_step_2, //
			R.drawable.guide_step_3,//
			R.drawable.guide_step_4, //
	};

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_guide);
		pageContainer = (LinearLayout) findViewById(R.id.GridView01);
		findViewById(R.id.guid_close).setOnClickListener(this);
		pager = new YiScrollView(this);
		pager.setPageSelectListener(this);
		// Each image is center-cropped, with no padding, over a transparent background.
		for (int i = 0; i < pageImages.length; i++) {
			ImageView icon = new ImageView(this);
			icon.setScaleType(ScaleType.CENTER_CROP);
			icon.setPadding(0, 0, 0, 0);
			icon.setBackgroundColor(Color.TRANSPARENT);
			icon.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			icon.setImageResource(pageImages[i]);
			pager.addView(icon);
		}

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		pageContainer.setPadding(0, 0, 0, 0);
		// The pager is added with fill-parent params, so it takes the whole container.
		pageContainer.addView(pager, param);
		indicator = (YiPageIndicator) findViewById(R.id.page_control);
		// The page count comes from pageImages.length, so adding an image also updates the
		// indicator.
		indicator.setPageCount(pageImages.length);
		indicator.setCurrentPage(0);
	}

	@Override
	public final void onPageSelected(int page) {
		indicator.setCurrentPage(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guid_close:
			finish();
			break;
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the page views and drops the pager reference once the activity is destroyed.
		pager.removeAllViews();
		pager = null;
	}

}
