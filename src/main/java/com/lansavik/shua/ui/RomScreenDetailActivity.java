/*
 * Shows a full-screen pager of ROM screenshots from URLs passed in the launching intent, opening
 * at a given index. checkValid reads the "urls" and "current" extras and accepts only a non-empty
 * array, and onCreate builds the pager only if the content check passes. launch builds that
 * intent.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.lansavik.shua.R;

public class RomScreenDetailActivity extends BaseActivity {

	String[] urls;
	private int currentIndex;
	private ViewPager pager;

	@Override
	protected final void initViews() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_screen_detail);
		pager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	protected final boolean checkValid() {
		Intent intent = getIntent();
		urls = intent.getStringArrayExtra("urls");
		currentIndex = intent.getIntExtra("current", 0);
		return urls != null && urls.length != 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isContentValid()) {
			pager.setAdapter(new ScreenPagerAdapter(this));
			// false jumps straight to the page without a scroll animation.
			pager.setCurrentItem(currentIndex, false);
		}
	}

	@Override
	public void onClick(View v) {
	}

	public static void launch(Context context, String[] urls, int current) {
		Intent intent = new Intent(context, RomScreenDetailActivity.class);
		intent.putExtra("urls", urls);
		intent.putExtra("current", current);
		// Example: launch(context, {a, b, c}, 2) opens the pager on the third URL.
		context.startActivity(intent);
	}

}
