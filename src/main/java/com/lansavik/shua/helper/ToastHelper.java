package com.lansavik.shua.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the screens; the caller shows them.
 */
public class ToastHelper {

	public static Toast makeToast(Context context, int textId) {
		return Toast.makeText(context, textId, Toast.LENGTH_SHORT);
	}

	public static Toast makeToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
