package com.lansavik.shua.core;

import android.content.Context;

import com.lansavik.shell.SingleShellCompat;
import com.lansavik.shua.helper.FlushHelper;

/**
 * Reboots the phone into recovery once the flash script is in place, with the reboot command of
 * the flash plan that the flash task ran (FlushHelper.rebootToFinish). Before a flash it reboots
 * into recovery plainly.
 */
public class RebootHelper {

	private final Context mContext;
	private volatile FlushHelper mFlushHelper;

	public RebootHelper(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setFlushHelper(FlushHelper helper) {
		mFlushHelper = helper;
	}

	/** Sends the reboot command as root off the main thread. */
	public void reboot() {
		final FlushHelper helper = mFlushHelper;
		new Thread("reboot") {
			@Override
			public void run() {
				if (helper != null) {
					helper.rebootToFinish();
				} else {
					SingleShellCompat.getInstance().exec(true, "reboot recovery");
				}
			}
		}.start();
	}
}
