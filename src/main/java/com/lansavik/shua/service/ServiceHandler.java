package com.lansavik.shua.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main thread what the socket threads ask of {@link SocketServiceNew}.
 */
public class ServiceHandler extends Handler {

	static final int MSG_SHOW_DAEMON = 1;

	private final SocketServiceNew service;

	public ServiceHandler(SocketServiceNew service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_SHOW_DAEMON) {
			service.showDaemonActivity();
		}
	}
}
