package com.base.ui.widget.dialog;

import android.content.Context;

import com.lansavik.baseui.view.dialog.CustomAlertDialog;

/**
 * A message dialog with an OK button, made by AlertBuilder.
 */
public class LoadingDialog extends CustomAlertDialog {

	LoadingDialog(Context context) {
		super(context);
	}

	public void setMessageText(String msg) {
		setMessage(msg);
	}
}
