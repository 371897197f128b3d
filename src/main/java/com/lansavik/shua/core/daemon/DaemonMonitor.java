package com.lansavik.shua.core.daemon;

import android.content.Context;

import com.lansavik.shua.protector.UsbConnectionManager;

/**
 * Watches the link to the desktop tool while started; when the link stops, the callback is asked
 * to finish.
 */
public class DaemonMonitor implements UsbConnectionManager.ConnectionListener {

	private final Context context;
	private DaemonCallback callback;

	public DaemonMonitor(Context context) {
		this.context = context;
	}

	public void setCallback(DaemonCallback callback) {
		this.callback = callback;
	}

	public void start() {
		UsbConnectionManager.getInstance(context).addListener(this);
	}

	public void stop() {
		UsbConnectionManager.getInstance(context).removeListener(this);
	}

	@Override
	public void onConnectStop() {
		if (callback != null) {
			callback.onFinishRequest();
		}
	}
}
