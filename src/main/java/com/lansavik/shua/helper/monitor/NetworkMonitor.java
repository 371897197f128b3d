/*
 * Turns connectivity broadcasts into one flag for its listener. start registers this receiver for
 * CONNECTIVITY_ACTION, and on each broadcast onReceive asks NetworkUtils for the current network
 * type and reports true when it is TYPE_NONE.
 */
package com.lansavik.shua.helper.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lansavik.general.utils.NetworkUtils;

/**
 * Watches the device's connectivity between start and stop and tells its NetworkListener each
 * time it changes.
 */
public class NetworkMonitor extends BroadcastReceiver {

	private final Context context;
	private NetworkListener listener;
	private boolean started = false;

	public NetworkMonitor(Context context) {
		this.context = context;
	}

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (!started) {
			// started keeps a second start from registering twice, which a single stop could not
			// fully undo.
			started = true;
			// CONNECTIVITY_ACTION is a sticky broadcast, so the listener usually hears the current
			// state right after start.
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public void stop() {
		if (started) {
			started = false;
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			// The state is read fresh from NetworkUtils, not from the intent's extras.
			listener.onNetworkChanged(NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_NONE);
		}
	}

	/** Opens the system's network settings. */
	public static void openNetworkSettings(Context context) {
		NetworkUtils.openNetworkSettings(context);
	}
}
