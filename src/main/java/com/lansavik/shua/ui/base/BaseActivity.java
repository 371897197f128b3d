/*
 * Common base for the app's Sherlock activities. onCreate sets the context fields and a
 * LoadingDialog and runs setupActionBar. It then asks checkInitState whether to build content
 * through initLayout and initViews, or to finish at once. Lifecycle callbacks track the started
 * and resumed flags, report pauses and resumes to the Umeng analytics agent, and hide the soft
 * keyboard on stop. The toast, keyboard and dialog helpers are also reached by fragments through
 * their host activity.
 */
package com.lansavik.shua.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lansavik.general.view.LoadingDialog;
import com.lansavik.shua.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SherlockFragmentActivity implements
		View.OnClickListener {
	
	public BaseActivity activity;
	protected Context context;
	protected Context appContext;
	private InputMethodManager inputMethodManager;
	private BackPressHandler backHandler;
	private LoadingDialog dialogManager;
	private boolean started = false;
	private boolean resumed = false;
	/**
	 * Starts true and is replaced in onCreate by the result of checkInitState.
	 */
	private boolean initialized = true;
	boolean ready = false;

	protected void initContent() {
		initLayout();
		initViews();
	}

	protected void initLayout() {
	}

	protected void initViews() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		appContext = getApplicationContext();
		dialogManager = new LoadingDialog(this);
		setupActionBar();
		// When checkInitState returns false, initContent never runs, inputMethodManager stays null
		// and the activity finishes immediately.
		initialized = checkInitState();
		if (initialized) {
			initContent();
			inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (backHandler != null && backHandler.handleKey()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		// Closes any soft keyboard still tied to the focused view's window once the activity is no
		// longer visible.
		View view = getCurrentFocus();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	protected void setupActionBar() {
	}
	
	@Override
	public void setTitle(int resId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setTitle(resId);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setTitle(title);
	}
	
	public final void showToastRes(int textId) {
		// Uses the activity field, so this only works after onCreate has assigned it.
		ToastHelper.makeToast(activity, textId).show();
	}
	
	public final void hideSoftInput(View v) {
		// Looks the service up on every call instead of using the cached manager, so it does not
		// depend on how onCreate went.
		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public final void showToast(String message) {
		ToastHelper.makeToast(activity, message).show();
	}
	
	public void onBackAction() {
		finish();
	}
	
	protected boolean checkInitState() {
		return true;
	}

	protected final boolean isInitialized() {
		return initialized;
	}

	private View.OnKeyListener keyListener = new ActivityKeyListener(this);

	public final boolean isStarted() {
		return started;
	}

	
	protected final void postDelayedTask() {
		Handler handler = new Handler();
		// new Handler() binds to the calling thread's Looper, so call this from the main thread.
		// The HideKeyboardTask then runs 250 ms later.
		handler.postDelayed(new HideKeyboardTask(this), 250);
	}

	public final LoadingDialog getDialogManager() {
		return dialogManager;
	}

	/**
	 * Returns true only when a dialog was showing and got dismissed, so back-key handling can
	 * consume the press in exactly that case.
	 */
	public final boolean dismissDialog() {
		if (dialogManager != null && dialogManager.isShowing()) {
			dialogManager.dismiss();
			return true;
		}
		return false;
	}


}
