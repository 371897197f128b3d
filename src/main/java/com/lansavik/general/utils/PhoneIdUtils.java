/*
 * One lookup in the secure settings through the context's content resolver; nothing is cached, so
 * each call asks again.
 */
package com.lansavik.general.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneIdUtils {
	/**
	 * The device's Settings.Secure.ANDROID_ID, or null.
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
