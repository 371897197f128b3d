/*
 * Wraps CustomProgressDialog with no cancel listener. The parent constructor sets style, title and
 * cancelability, and setMessageText forwards to setMessage.
 */
package com.base.ui.widget.dialog;

import android.content.Context;

import com.lansavik.baseui.view.dialog.CustomProgressDialog;

public class ProgressDialog extends CustomProgressDialog {

	/**
	 * @param style android.app.ProgressDialog.STYLE_SPINNER or STYLE_HORIZONTAL
	 */
	public ProgressDialog(Context context, int style, String title, boolean cancelable) {
		super(context, style, title, cancelable, null);
	}

	public void setMessageText(String msg) {
		setMessage(msg);
	}
}
