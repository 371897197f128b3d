package com.a.a.a.a;

import android.content.Context;

import com.base.ui.widget.dialog.ProgressDialog;

/**
 * The progress dialog under its obfuscated name: a(String) sets the message.
 */
public class g extends ProgressDialog {

	public g(Context context, int style, String title, boolean cancelable) {
		super(context, style, title, cancelable);
	}

	public void a(String msg) {
		setMessageText(msg);
	}
}
