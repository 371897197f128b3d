package com.lansavik.shua.view;

import android.os.Handler;
import android.os.Message;

/**
 * Turns OptimizeImage's spinner one step per message while it is busy and visible.
 */
class RotateHandler extends Handler {

	private static final long STEP_DELAY = 50L;

	private final OptimizeImage image;

	RotateHandler(OptimizeImage image) {
		this.image = image;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0 || image.state != 1 || !image.visible) {
			return;
		}
		if (OptimizeImage.advanceRotation(image) >= 360) {
			OptimizeImage.wrapRotation(image);
		}
		image.invalidate();
		removeMessages(0);
		sendEmptyMessageDelayed(0, STEP_DELAY);
	}
}
