package com.lansavik.shua.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the wizard's posted steps (what 1) in order on the main thread.
 */
class StepHandler extends Handler {

	StepHandler(FlushActivity activity) {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof FlushStep) {
			((FlushStep) msg.obj).perform();
		}
	}
}
