/*
 * Lets CustomAlertDialog.Builder settings produce a CommonDialog: the nested Builder's create
 * passes a new CommonDialog through apply, so callers get this type back.
 */
package com.lansavik.baseui.view.dialog;

import android.content.Context;

public class CommonDialog extends CustomAlertDialog {

	protected CommonDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomAlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}

		@Override
		public CommonDialog create() {
			return apply(new CommonDialog(mContext));
		}
	}
}
