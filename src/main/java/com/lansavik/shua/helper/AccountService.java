package com.lansavik.shua.helper;

import android.app.Activity;

/**
 * The log-in/register form's account actions on AccountHelper: registration is by email
 * (AccountHelper.mailRegister), as the form asks for no verification code.
 */
public abstract class AccountService extends AccountHelper {

	public AccountService(Activity activity) {
		super(activity);
	}

	public void register(String nickname, String account, String pass) {
		mailRegister(nickname, account, pass);
	}
}
