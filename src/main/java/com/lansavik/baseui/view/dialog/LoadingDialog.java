package com.lansavik.baseui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A progress dialog that is shown and dismissed at most once at a time.
 */
public class LoadingDialog extends CustomProgressDialog {

	public LoadingDialog(Context context, int style, String title, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, style, title, cancelable, cancelListener);
	}

	public void showLoading() {
		if (!isShowing()) {
			show();
		}
	}

	public void dismissLoading() {
		if (isShowing()) {
			dismiss();
		}
	}
}
