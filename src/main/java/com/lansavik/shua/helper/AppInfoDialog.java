/*
 * Builds an app-offer dialog around the inflated dialog_app_info layout. Setters write to the
 * builder, to the view or to held fields, and show applies the held icon and buttons in one pass.
 * Buttons are added without listeners and then rebound on the shown dialog, so a click runs the
 * stored listener and closes the dialog only when mAutoDismiss is set.
 */
package com.lansavik.shua.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.general.view.LoadingDialog;
import com.lansavik.shua.R;
import com.squareup.picasso.Picasso;

/**
 * The offer of an app (icon, title, description) with an action and a cancel button. The screen's
 * loading dialog is closed when it shows. Without auto-dismiss the buttons leave it open.
 */
public class AppInfoDialog {
	private final Activity mActivity;
	private final LoadingDialog mLoading;
	private final AlertDialog.Builder mBuilder;
	private final View mView;
	private String mIconUrl;
	private boolean mAutoDismiss = true;
	private String mPositive;
	private DialogInterface.OnClickListener mPositiveListener;
	private String mNegative;
	private DialogInterface.OnClickListener mNegativeListener;

	public AppInfoDialog(Activity activity, LoadingDialog loading) {
		mActivity = activity;
		mLoading = loading;
		mBuilder = new AlertDialog.Builder(activity);
		mView = View.inflate(activity, R.layout.dialog_app_info, null);
		mBuilder.setView(mView);
	}

	/**
	 * Title and cancelable go straight to the builder, so they count only when set before show.
	 */
	public void setTitle(String title) {
		mBuilder.setTitle(title);
	}

	public void setMessage(String message) {
		((TextView) mView.findViewById(R.id.message)).setText(message);
	}

	public void setIconUrl(String url) {
		mIconUrl = url;
	}

	/**
	 * Sets the same single icon URL as setIconUrl.
	 */
	public void setImageUrl(String url) {
		setIconUrl(url);
	}

	public void setCancelable(boolean cancelable) {
		mBuilder.setCancelable(cancelable);
	}

	public void setAutoDismiss(boolean autoDismiss) {
		mAutoDismiss = autoDismiss;
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		mPositive = text;
		mPositiveListener = listener;
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		mNegative = text;
		mNegativeListener = listener;
	}

	public AlertDialog show() {
		if (mLoading != null && mLoading.isShowing()) {
			mLoading.dismiss();
		}
		ImageView icon = (ImageView) mView.findViewById(R.id.icon);
		// A null or empty URL leaves the layout's own image in place. Otherwise Picasso shows
		// pic_default_app until the icon loads.
		if (!TextUtils.isEmpty(mIconUrl)) {
			Picasso.with(mActivity).load(mIconUrl).placeholder(R.drawable.pic_default_app).into(icon);
		}
		if (mPositive != null) {
			// The null listener is a placeholder; bind replaces the button's click handling after
			// show, which takes over the dialog's default close-on-click.
			mBuilder.setPositiveButton(mPositive, null);
		}
		if (mNegative != null) {
			mBuilder.setNegativeButton(mNegative, null);
		}
		// getButton only works on a shown dialog, so binding has to follow show.
		final AlertDialog dialog = mBuilder.show();
		bind(dialog, DialogInterface.BUTTON_POSITIVE, mPositiveListener);
		bind(dialog, DialogInterface.BUTTON_NEGATIVE, mNegativeListener);
		return dialog;
	}

	private void bind(final AlertDialog dialog, final int which, final DialogInterface.OnClickListener listener) {
		View button = dialog.getButton(which);
		// Binding is skipped when the dialog has no view for this button.
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				// mAutoDismiss is read at click time, so calling setAutoDismiss after show still
				// takes effect.
				if (mAutoDismiss) {
					dialog.dismiss();
				}
			}
		});
	}
}
