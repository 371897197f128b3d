/*
 * Adds a title bar to a sub-activity: the title view is looked up once and cached. The global_back
 * button, when the layout has one, gets a SubTitleBackListener.
 */
package com.lansavik.shua.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansavik.shua.R;

public abstract class AbsSubTitleActivity extends AbsSubActivity {
	
	protected TextView titleView;
	
	protected final void setTitleText(int resId) {
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.global_title);
		}
		if (titleView != null) {
			titleView.setText(resId);
		}
	}
	
	protected final void setSubTitle(int resId) { setTitleText(resId); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View backButton = findViewById(R.id.global_back);
		if (backButton != null) {
			backButton.setOnClickListener(new SubTitleBackListener(this));
		}
	}
}
