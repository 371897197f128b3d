/*
 * Builds AlertDialogs from values gathered in a Builder: setters store them and return the
 * builder, create makes a dialog, and apply copies the stored values onto it. Subclass builders
 * such as CommonDialog.Builder reuse apply on their own dialog type.
 */
package com.lansavik.baseui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class CustomAlertDialog extends AlertDialog {

	protected CustomAlertDialog(Context context) {
		super(context);
	}

	/**
	 * Collects a title, message, view and buttons, and puts them on the dialog that create()
	 * makes. A button with a null listener just closes the dialog.
	 */
	public static class Builder {
		protected final Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private View mView;
		private CharSequence mPositiveText;
		private CharSequence mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;
		/**
		 * Dialogs are cancelable unless setCancelable(false) is called.
		 */
		private boolean mCancelable = true;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(int titleId) {
			// Resource texts are resolved right away from mContext, so a bad id fails here rather
			// than at create.
			mTitle = mContext.getText(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			mMessage = mContext.getText(messageId);
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			mPositiveText = mContext.getText(textId);
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			mNegativeText = mContext.getText(textId);
			mNegativeListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mCancelable = cancelable;
			return this;
		}

		public CustomAlertDialog create() {
			return apply(new CustomAlertDialog(mContext));
		}

		/**
		 * Each call creates and shows a new dialog, so the same builder can be shown again.
		 */
		public CustomAlertDialog show() {
			CustomAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * Puts what was set on the given dialog and returns it.
		 */
		protected <D extends AlertDialog> D apply(D dialog) {
			// Fields left null keep the dialog's own defaults; the generic type lets subclasses
			// get their own dialog class back.
			if (mTitle != null) dialog.setTitle(mTitle);
			if (mMessage != null) dialog.setMessage(mMessage);
			if (mView != null) dialog.setView(mView);
			if (mPositiveText != null) dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
			if (mNegativeText != null) dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
			// Cancelable is always applied, so the default true holds even when never set.
			dialog.setCancelable(mCancelable);
			return dialog;
		}
	}
}
