package com.helper.tools.widget.dialog;

import android.content.Context;

import com.lansavik.baseui.view.dialog.CustomProgressDialog;

public class ProgressDialog extends CustomProgressDialog {

	public ProgressDialog(Context context, String message) {
		super(context, null);
		setMessage(message);
	}

	/**
	 * Makes it a spinner of unknown progress; call before show().
	 */
	public void prepare() {
		setProgressStyle(STYLE_SPINNER);
		setIndeterminate(true);
	}
}
