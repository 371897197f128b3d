/*
 * Common base for the app's activities. onCreate first asks checkValid; an invalid activity goes
 * to finishIfInvalid, which finishes by default. Only a valid one builds its views through
 * initViews and gets the input method manager. Lifecycle callbacks keep started and resumed flags,
 * and onStop hides the soft keyboard. Helpers cover toasts, a reusable alert dialog and a delayed
 * task.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.base.ui.widget.dialog.AlertBuilder;
import com.base.ui.widget.dialog.LoadingDialog;
import com.lansavik.shua.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	protected LoadingDialog dialog;
	/**
	 * Both point at this from onCreate on, so helpers that use them work only after onCreate.
	 */
	public Activity activity, thisActivity;
	private boolean started = false, resumed = false;
	private InputMethodManager inputMethodManager;
	private Handler handler = null;
	private boolean contentValid = true;

	public final void startActivityByClass(Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		startActivity(intent);
	}

	public final void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Default hook chain: a subclass can override initViews, or only initLayout.
	 */
	protected void initViews() { initLayout(); }

	protected void initLayout() { }
	
	/**
	 * The dialog is built once with an OK button and no listener; later calls only swap the
	 * message text and show it again.
	 */
	protected final void showDialog(String msg) {
		if (dialog == null) {
			AlertBuilder builder = new AlertBuilder(activity);
			builder.setOkButton(R.string.ok, null);
			builder.setMessageText(msg);
			dialog = builder.build();
		}
		dialog.setMessageText(msg);
		dialog.show();
	}

	public final void showToastMessage(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	protected final boolean isContentValid() {
		return contentValid;
	}

	protected final boolean isStarted() {
		return started;
	}
	
	protected final boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * The Handler is made on first use, on the calling thread's looper. Each call posts a new
	 * DelayedRunnable to run after 500 ms.
	 */
	protected final void runDelayed() {

		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new DelayedRunnable(this), 500L);
	}

	/**
	 * Runs in onCreate before any view exists, so overrides can read the intent and decide whether
	 * to continue.
	 */
	protected boolean checkValid() {
		return true;
	}

	protected void finishIfInvalid() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = thisActivity = this;
		contentValid = checkValid();
		if (!contentValid) {
			finishIfInvalid();
		} else {
			initViews();
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed  = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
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
		// Hides the keyboard from whichever view held focus when the activity stops.
		View view = getCurrentFocus();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
