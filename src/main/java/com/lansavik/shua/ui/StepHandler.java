package com.lansavik.shua.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the wizard's posted steps (what 1) in order on the main thread, none once the screen closes.
 */
class StepHandler extends Handler {

	private final FlushActivity activity;

	StepHandler(FlushActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof FlushStep && !activity.isFinishing()) {
			((FlushStep) msg.obj).perform();
		}
	}
}
