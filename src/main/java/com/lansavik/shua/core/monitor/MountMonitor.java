/*
 * Every media broadcast goes to checkState, which asks StorageUtils for the state at that moment
 * instead of reading the broadcast's action. register and unregister are guarded by mRegistered,
 * so calling either twice does nothing extra.
 */
package com.lansavik.shua.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansavik.shua.util.StorageUtils;

/**
 * Watches the SD card: while registered it tells its listener when the card is mounted or goes
 * away; checkState tells the current state at once.
 */
public class MountMonitor {

	private final Context mContext;
	private MountListener mListener;
	/**
	 * Unregistering a receiver that isn't registered throws IllegalArgumentException; this flag
	 * prevents that and a second registration.
	 */
	private boolean mRegistered;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is ignored: eject, removal and mounting all lead to a fresh read of the
			// mount state.
			checkState();
		}
	};

	public MountMonitor(Context context) {
		mContext = context;
	}

	public void setListener(MountListener listener) {
		mListener = listener;
	}

	public void register() {
		if (!mRegistered) {
			mRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			// Media broadcasts carry a file: URI of the volume, so without this scheme the filter
			// would match none of them.
			filter.addDataScheme("file");
			mContext.registerReceiver(mReceiver, filter);
		}
	}

	public void unregister() {
		if (mRegistered) {
			mRegistered = false;
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Static, so callers can ask the state without a monitor or a listener.
	 */
	public static boolean isMounted() {
		return StorageUtils.isSdCardMounted();
	}

	public void checkState() {
		if (mListener != null) {
			mListener.onMountChanged(isMounted());
		}
	}
}
