/*
 * Makes ProgressDialogs whose cancel listener, style, title and cancelability are set at
 * construction; the longer constructor runs the short one first.
 */
package com.lansavik.baseui.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
		super(context);
		setOnCancelListener(cancelListener);
	}

	/**
	 * @param style ProgressDialog.STYLE_SPINNER or STYLE_HORIZONTAL
	 * @param title the title, or null for none
	 */
	public CustomProgressDialog(Context context, int style, String title, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// Registers the cancel listener before the other settings; a null listener leaves none.
		this(context, cancelListener);
		setProgressStyle(style);
		if (title != null) {
			setTitle(title);
		}
		setCancelable(cancelable);
	}
}
