/*
 * Dismisses the dialog it is attached to, whichever button was pressed.
 */
package com.lansavik.shua.ui;

import android.content.DialogInterface;

/**
 * Closes the benchmark offer.
 */
class BenchmarkCancelClickListener implements DialogInterface.OnClickListener {
	BenchmarkCancelClickListener(PhoneInfoFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
