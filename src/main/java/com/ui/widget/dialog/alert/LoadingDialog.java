package com.ui.widget.dialog.alert;

import android.content.Context;

import com.lansavik.baseui.view.dialog.CustomAlertDialog;

/**
 * The alert dialog that AlertBuilder makes.
 */
public class LoadingDialog extends CustomAlertDialog {

	LoadingDialog(Context context) {
		super(context);
	}
}
