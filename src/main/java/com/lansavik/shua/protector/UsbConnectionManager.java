package com.lansavik.shua.protector;

import android.content.Context;
import android.content.Intent;

import com.lansavik.shua.service.SocketServiceNew;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of the link to the desktop tool. A start (broadcast, or the daemon screen opened with
 * USB=1) starts the socket service that the tool connects to; a stop ends it and tells the
 * listeners, which close the daemon screen.
 */
public class UsbConnectionManager {

	public interface ConnectionListener {
		void onConnectStop();
	}

	private static UsbConnectionManager instance;

	private final Context context;
	private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
	private volatile boolean connected;

	private UsbConnectionManager(Context context) {
		this.context = context;
	}

	public static synchronized UsbConnectionManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new UsbConnectionManager(appContext);
		}
		return instance;
	}

	public void onConnectStart() {
		connected = true;
		SocketServiceNew.start(context);
	}

	public void onConnectStop() {
		connected = false;
		for (ConnectionListener listener : listeners) {
			listener.onConnectStop();
		}
		context.stopService(new Intent(context, SocketServiceNew.class));
	}

	public boolean isConnected() {
		return connected;
	}

	public void addListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ConnectionListener listener) {
		listeners.remove(listener);
	}
}
