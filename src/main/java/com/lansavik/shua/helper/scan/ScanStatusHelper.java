package com.lansavik.shua.helper.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Ties a screen to the scan notifier: while registered, the end of a media scan (the system's
 * ACTION_MEDIA_SCANNER_FINISHED, or news through the notifier) runs the screen's reload.
 */
public class ScanStatusHelper {

	private final Context mContext;
	private ScanNotifier mNotifier;
	private Runnable mOnScanned;
	private boolean mRegistered;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mNotifier != null) {
				mNotifier.notifyScanFinished();
			}
		}
	};

	public ScanStatusHelper(Context context) {
		mContext = context;
	}

	public void attach(ScanNotifier notifier, Runnable onScanned) {
		mNotifier = notifier;
		mOnScanned = onScanned;
	}

	public void register() {
		if (!mRegistered && mNotifier != null) {
			mRegistered = true;
			mNotifier.addListener(mOnScanned);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			filter.addDataScheme("file");
			mContext.registerReceiver(mReceiver, filter);
		}
	}

	public void unregister() {
		if (mRegistered) {
			mRegistered = false;
			mNotifier.removeListener(mOnScanned);
			mContext.unregisterReceiver(mReceiver);
		}
	}
}
