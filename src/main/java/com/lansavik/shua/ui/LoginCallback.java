package com.lansavik.shua.ui;

import android.app.Activity;

import com.lansavik.shua.R;
import com.lansavik.shua.helper.AccountService;
import com.lansavik.shua.util.SettingManager;

/**
 * The login screen's answers to the account actions: a wait dialog while one runs; after a
 * registration, back to the login tab with the new account filled in; after a login, the
 * account's name and the screen closes; an error, its message.
 */
class LoginCallback extends AccountService {

	private final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onActionStart(int type) {
		activity.waitDialog.show();
	}

	@Override
	public void onActionSuccess(int type) {
		activity.waitDialog.dismiss();
		if (type == TYPE_REGISTER) {
			activity.showToast(R.string.toast_register_success);
			activity.showLoginTab();
			LoginActivity.fillLoginAccount(activity, getLastEmail());
		} else {
			String name = SettingManager.getInstance(activity).getNickName();
			activity.showToastMessage(activity.getString(R.string.toast_login_success, name));
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public void onError(int errorCode) {
		activity.waitDialog.dismiss();
		activity.showToast(errorText(errorCode));
	}

	private static int errorText(int errorCode) {
		switch (errorCode) {
		case ERROR_BLANK_INFO:
			return R.string.toast_account_blank_info;
		case ERROR_NOT_EMAIL:
			return R.string.toast_account_not_email;
		case ERROR_WRONG_EMAIL_OR_PASS:
			return R.string.username_or_password_error;
		case ERROR_USER_EXIST:
			return R.string.email_has_already_exist;
		case ERROR_SERVER_ERROR:
			return R.string.toast_account_server_error;
		case ERROR_PASSWORD_NOT_ACTIVATED:
			return R.string.email_not_activate;
		case ERROR_CODE_ERROR:
			return R.string.check_code_error;
		case ERROR_CODE_INTERVAL:
			return R.string.please_try_again_later_to_send_messages;
		case ERROR_CODE_COUNT:
			return R.string.have_more_than_the_day_send_number;
		case ERROR_PHONE_USERED:
			return R.string.phone_has_registered;
		default:
			return R.string.toast_account_unknown_error;
		}
	}
}
