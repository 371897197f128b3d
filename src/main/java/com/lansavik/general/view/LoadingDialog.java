package com.lansavik.general.view;

import android.content.Context;

/**
 * The screens' loading dialog: the baseui LoadingDialog with a spinner, not cancelable.
 */
public class LoadingDialog extends com.lansavik.baseui.view.dialog.LoadingDialog {
	public LoadingDialog(Context context) {
		super(context, STYLE_SPINNER, null, false, null);
	}
}
