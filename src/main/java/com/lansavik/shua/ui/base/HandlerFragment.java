package com.lansavik.shua.ui.base;

import android.os.Message;
import android.view.View;

/**
 * A fragment that takes the messages its HandlerActivity dispatches.
 */
public abstract class HandlerFragment extends BaseFragment {

	/** True when the fragment handled the message. */
	public abstract boolean handleMessage(Message msg);

	protected final View getContentView() {
		return getRootView();
	}

	protected final void finish() {
		finishActivity();
	}
}
