/*
 * Base for screens with a title bar. Title setters look the title view up once and skip it when
 * the layout has none. Both the global_back button, through TitleBackListener, and the back key go
 * through onBack, which finishes by default.
 */
package com.lansavik.shua.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lansavik.shua.R;

public abstract class BaseTitleActivity extends BaseActivity {

	protected TextView titleView;

	private void initTitle() {
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.global_title);
		}
	}

	protected final void setTitleText(int resId) {
		initTitle();
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	protected final void setTitleText(CharSequence title) {
		initTitle();
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	public void onBack() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View backButton = findViewById(R.id.global_back);
		if (backButton != null) {
			backButton.setOnClickListener(new TitleBackListener(this));
		}
	}

	/**
	 * Back is consumed here, so a subclass changes its effect by overriding onBack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
