/*
 * Between start and stop, each connectivity broadcast makes the listener hear NetworkUtils'
 * current answer, not the broadcast's extras. Nothing compares it with the last answer, so the
 * same value can be reported twice.
 */
package com.lansavik.shua.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lansavik.general.utils.NetworkUtils;

/**
 * Watches the phone's state while a flash runs: between start and stop it tells its listener when
 * the network comes or goes.
 */
public class NetworkMonitor {

	private final Context mContext;
	private NetworkListener mListener;
	/**
	 * Keeps start and stop repeatable; unregistering a receiver that isn't registered would throw
	 * IllegalArgumentException.
	 */
	private boolean mStarted;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mListener != null) {
				mListener.onNetworkChanged(NetworkUtils.isNetworkAvailable(mContext));
			}
		}
	};

	public NetworkMonitor(Context context) {
		mContext = context;
	}

	public void setListener(NetworkListener listener) {
		mListener = listener;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			// The connectivity broadcast is sticky, so the listener may be told the current state
			// right after registering.
			mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public void stop() {
		if (mStarted) {
			mStarted = false;
			mContext.unregisterReceiver(mReceiver);
		}
	}
}
