/*
 * Binds SocketServiceNew with BIND_AUTO_CREATE and keeps the service and a bound flag as the
 * system reports the connection. Each onServiceConnected stores the service, marks it bound and
 * asks the callback for the foreground notification; a disconnect or unbind clears both.
 */
package com.lansavik.shua.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds {@link SocketServiceNew} and holds it while bound; once bound, the callback shows the
 * foreground notification.
 */
public class ServiceHolder implements ServiceConnection {

	private final Context context;
	private final NotificationCallback callback;
	private SocketServiceNew service;
	private boolean bound;

	public ServiceHolder(Context context, NotificationCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void bind() {
		context.bindService(new Intent(context, SocketServiceNew.class), this,
				Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		// Acts only once onServiceConnected has set bound; before that the call returns without
		// unbinding.
		if (bound) {
			context.unbindService(this);
			bound = false;
			service = null;
		}
	}

	public boolean isBound() {
		return bound;
	}

	public Service getService() {
		return service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast expects the SocketBinder that the bound service returns, which hands over the
		// service object itself.
		service = ((SocketBinder) binder).getService();
		bound = true;
		callback.showForegroundNotification();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		bound = false;
		service = null;
	}
}
