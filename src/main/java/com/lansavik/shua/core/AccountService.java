package com.lansavik.shua.core;

import android.content.Context;

import com.lansavik.shua.helper.AccountHelper;

/**
 * The login state that the comment screen asks: the account kept by AccountHelper.
 */
public class AccountService {

	public static boolean isLoggedIn(Context context) {
		return AccountHelper.isLogined(context);
	}
}
