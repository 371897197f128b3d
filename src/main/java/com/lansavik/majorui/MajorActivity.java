package com.lansavik.majorui;

import com.lansavik.baseui.view.BottomSlideAttacher;
import com.lansavik.shua.ui.base.BaseActivity;

/**
 * Base of the newer screens, on the ABS base activity: reads its intent through parseIntent()
 * before initViews(), and keeps the answer for checkData().
 */
public abstract class MajorActivity extends BaseActivity {

	private boolean dataValid;
	private BottomSlideAttacher bottomSlideAttacher;

	@Override
	protected boolean checkInitState() {
		dataValid = parseIntent();
		// The screen decides what to do with bad data (checkData), so its views are built anyway.
		return true;
	}

	/** Reads the intent's extras; false when they don't hold what the screen needs. */
	protected boolean parseIntent() {
		return true;
	}

	protected boolean checkData() {
		return dataValid;
	}

	public void showToast(int textId) {
		showToastRes(textId);
	}

	public void tip(String message) {
		showToast(message);
	}

	public BottomSlideAttacher getBottomSlideAttacher() {
		if (bottomSlideAttacher == null) {
			bottomSlideAttacher = new BottomSlideAttacher(this);
		}
		return bottomSlideAttacher;
	}
}
