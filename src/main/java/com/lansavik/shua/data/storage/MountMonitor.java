/*
 * Reports the external storage state to one MountListener. register subscribes this receiver to
 * the mount, unmount, removal, eject and share broadcasts, and each broadcast reruns refreshState,
 * which reads Environment's state and passes two flags. mRegistered keeps repeated register or
 * unregister calls from subscribing or unsubscribing twice.
 */
package com.lansavik.shua.data.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

/**
 * Watches the external storage (SD card) broadcasts while registered and tells its listener the
 * state after each one, or at once through {@link #refreshState()}.
 */
public class MountMonitor extends BroadcastReceiver {

	private final Context mContext;
	private MountListener mListener;
	private boolean mRegistered;

	public MountMonitor(Context context) {
		mContext = context;
	}

	public void setMountListener(MountListener listener) {
		mListener = listener;
	}

	public void register() {
		if (!mRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			filter.addAction(Intent.ACTION_MEDIA_SHARED);
			// Media broadcasts carry a file: URI for the volume, so without this scheme the filter
			// would match none of them.
			filter.addDataScheme("file");
			mContext.registerReceiver(this, filter);
			mRegistered = true;
		}
	}

	public void unregister() {
		if (mRegistered) {
			mContext.unregisterReceiver(this);
			mRegistered = false;
		}
	}

	public void refreshState() {
		String state = Environment.getExternalStorageState();
		// Without a listener, the state is read and dropped.
		if (mListener != null) {
			// mounted is true for MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, while canWrite is
			// true only for MEDIA_MOUNTED. For example, a read-only card gives (true, false) and a
			// shared one gives (false, false).
			mListener.onStorageStateChanged(Environment.MEDIA_MOUNTED.equals(state)
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state),
					Environment.MEDIA_MOUNTED.equals(state));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		refreshState();
	}
}
