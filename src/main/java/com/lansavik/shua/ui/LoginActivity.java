/*
 * Shows a login form and a registration form, switched by a radio group, and passes their input to
 * an AccountService. onCreate builds the service as a LoginCallback bound to this activity and
 * prepares a wait dialog. initViews looks up the views, wires the buttons to onClick and checks
 * the first radio button after its listener is attached. The static fillLoginAccount lets other
 * code put an account into the login form.
 */
package com.lansavik.shua.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.base.ui.widget.dialog.ProgressDialog;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.AccountService;

import z.hol.view.FrameContainer;

public class LoginActivity extends BaseTitleActivity {

	/**
	 * Holds the two form pages; LoginCategoryListener receives this activity and may use it to
	 * switch pages.
	 */
	FrameContainer container;
	private RadioGroup categoryGroup;
	private AccountService accountService;

	EditText accountInput;
	EditText passwordInput;
	private Button loginButton;

	private EditText nicknameInput;
	private EditText regAccountInput;
	private EditText regPasswordInput;
	private EditText regPasswordVerifyInput;
	private Button registerButton;
	ProgressDialog waitDialog;

	// Puts the account into the login form and moves focus to an empty password field
	static void fillLoginAccount(LoginActivity activity, String account) {
		// Static, so it takes the activity as a parameter; both inputs must already be set by
		// initViews.
		activity.accountInput.setText(account);
		activity.passwordInput.setText("");
		activity.passwordInput.requestFocus();
	}

	/**
	 * Every view field is assigned here, so onClick and fillLoginAccount rely on this having run
	 * first.
	 */
	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_login);
		findViewById(R.id.global_back).setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.edt_login_account);
		passwordInput = (EditText) findViewById(R.id.edt_login_pass);
		loginButton = (Button) findViewById(R.id.login_action);
		loginButton.setOnClickListener(this);

		regAccountInput = (EditText) findViewById(R.id.edt_reg_account);
		nicknameInput = (EditText) findViewById(R.id.edt_reg_nickname);
		regPasswordInput = (EditText) findViewById(R.id.edt_reg_pass);
		regPasswordVerifyInput = (EditText) findViewById(R.id.edt_reg_pass_verify);
		registerButton = (Button) findViewById(R.id.register_action);
		registerButton.setOnClickListener(this);

		container = (FrameContainer) findViewById(R.id.container);

		categoryGroup = (RadioGroup) findViewById(R.id.download_main_category);
		// The listener is attached before check is called, so the selection made at start reaches
		// it.
		categoryGroup.setOnCheckedChangeListener(new LoginCategoryListener(this));

		categoryGroup.check(R.id.main_category1);
	}

	/**
	 * Checks the same button that initViews selects at start.
	 */
	public final void showLoginTab() {
		categoryGroup.check(R.id.main_category1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_action:
			// Both values are trimmed, so spaces at either end of the password are never sent to
			// the service.
			String account = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			accountService.login(account, password);
			break;
		case R.id.register_action:
			String nickname = nicknameInput.getText().toString().trim();
			String name = regAccountInput.getText().toString().trim();
			String pass = regPasswordInput.getText().toString().trim();
			String confirm = regPasswordVerifyInput.getText().toString().trim();
			// intern returns one shared instance for equal text, so == here compares contents; for
			// example "abc" and "abc" register, while "abc" and "abd" show the mismatch toast.
			if (pass.intern() == confirm.intern()) {
				// confirm equals pass at this point, so passing either one gives the same result.
				accountService.register(nickname, name, confirm);
			} else {
				showToast(R.string.toast_register_diff_pass);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after super.onCreate and before any click can reach onClick, which calls it
		// without a null check.
		accountService = new LoginCallback(this);
		// Built once here and kept for the whole activity in waitDialog.
		waitDialog = new ProgressDialog(activity, 0, null, false);
		waitDialog.setMessageText(getString(R.string.dialog_message_wait));
	}
}
