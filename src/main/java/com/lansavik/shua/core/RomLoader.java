package com.lansavik.shua.core;

import android.content.Context;

import com.lansavik.general.utils.PhoneIdUtils;
import com.lansavik.shua.model.FlushPlan;
import com.lansavik.shua.net.http.HttpHelper;

/**
 * The device side of a flash: asks the server for this device's flash plan (recovery, tools and
 * reboot commands) and keeps it until released.
 */
public class RomLoader {

	private final Context mContext;
	private FlushPlan mPlan;

	public RomLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	public String getDeviceId() {
		return PhoneIdUtils.getAndroidId(mContext);
	}

	/** Blocking: run it off the main thread. Null when the server can't be reached. */
	public synchronized FlushPlan loadPlan() {
		if (mPlan == null) {
			mPlan = HttpHelper.getInstance(mContext).getFlushConfig(getDeviceId());
		}
		return mPlan;
	}

	public synchronized void release() {
		mPlan = null;
	}
}
