/*
 * Builder whose create() passes a new LoadingDialog, made with the builder's context, through the
 * inherited apply.
 */
package com.ui.widget.dialog.alert;

import android.content.Context;

import com.lansavik.baseui.view.dialog.CustomAlertDialog;

public class AlertBuilder extends CustomAlertDialog.Builder {

	public AlertBuilder(Context context) {
		super(context);
	}

	@Override
	public LoadingDialog create() {
		return apply(new LoadingDialog(mContext));
	}
}
