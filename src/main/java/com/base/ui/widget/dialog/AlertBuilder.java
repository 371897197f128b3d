/*
 * Builds a com.base LoadingDialog from CustomAlertDialog.Builder settings. setOkButton and
 * setMessageText forward to the positive-button and message setters and return this builder so
 * calls chain.
 */
package com.base.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lansavik.baseui.view.dialog.CustomAlertDialog;

public class AlertBuilder extends CustomAlertDialog.Builder {

	public AlertBuilder(Context context) {
		super(context);
	}

	public AlertBuilder setOkButton(int textId, DialogInterface.OnClickListener listener) {
		setPositiveButton(textId, listener);
		return this;
	}

	public AlertBuilder setMessageText(String msg) {
		setMessage(msg);
		return this;
	}

	public LoadingDialog build() {
		return apply(new LoadingDialog(mContext));
	}
}
