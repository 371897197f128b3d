package com.lansavik.shua.service;

import android.util.Log;

import com.lansavik.shua.socket.Connector;
import com.lansavik.shua.socket.Packet;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Takes the packets that a closed connection left unsent: they go to the client that has
 * connected since, if there is one; otherwise they are dropped.
 */
public class QueueSender implements Runnable {

	private static final String TAG = "QueueSender";

	private final SocketServiceNew service;
	private final ConcurrentLinkedQueue pending;

	public QueueSender(SocketServiceNew service, ConcurrentLinkedQueue pending) {
		this.service = service;
		this.pending = pending;
	}

	@Override
	public void run() {
		Connector connector = service.connector;
		Object item;
		while ((item = pending.poll()) != null) {
			Packet packet = (Packet) item;
			if (connector.isConnected()) {
				connector.send(packet);
			} else {
				Log.w(TAG, "no client, packet dropped: type " + packet.getType());
			}
		}
	}
}
