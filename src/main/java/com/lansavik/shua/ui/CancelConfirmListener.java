package com.lansavik.shua.ui;

import android.content.DialogInterface;

/**
 * "Yes" in the cancel dialog: the flash stops and the screen closes.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {

	private final FlushActivity activity;

	CancelConfirmListener(FlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelFlush();
	}
}
