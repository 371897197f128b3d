package com.lansavik.shua.ui;

import android.content.DialogInterface;

/**
 * Closes the offer of a recommended tool.
 */
class ToolCancelClickListener implements DialogInterface.OnClickListener {
	ToolCancelClickListener(MoreToolsFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
