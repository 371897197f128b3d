package com.lansavik.shua.service;

import android.os.Binder;

/**
 * Binder of {@link SocketServiceNew}: hands the bound service to its client.
 */
public class SocketBinder extends Binder {

	private final SocketServiceNew service;

	public SocketBinder(SocketServiceNew service) {
		this.service = service;
	}

	public SocketServiceNew getService() {
		return service;
	}
}
