package com.lansavik.shua.service;

import android.content.Context;

import com.lansavik.shua.socket.Packet;

import java.io.IOException;
import java.net.Socket;

/**
 * What the socket side needs of {@link SocketServiceNew}: the connected client, sending
 * packets to it and showing the daemon screen.
 */
public class ClientHelper {

	private final SocketServiceNew service;
	private Socket client;

	public ClientHelper(SocketServiceNew service) {
		this.service = service;
	}

	public Context getContext() {
		return service;
	}

	/** Queues a packet for the client and wakes the writer. */
	public void send(Packet packet) {
		synchronized (service) {
			service.enqueue(packet);
			service.notifyAll();
		}
	}

	public void showDaemon() {
		service.handler.sendEmptyMessage(ServiceHandler.MSG_SHOW_DAEMON);
	}

	/** One client at a time: a new one closes the one before it. */
	public synchronized void setClient(Socket socket) {
		if (client != null && client != socket) {
			closeQuietly(client);
		}
		client = socket;
	}

	/** Returns whether the socket was the current client. */
	public synchronized boolean clearClient(Socket socket) {
		if (client != socket) {
			return false;
		}
		client = null;
		return true;
	}

	public synchronized boolean isConnected() {
		return client != null;
	}

	/** Hands the packets still queued to a {@link QueueSender}. */
	public void flush() {
		synchronized (service) {
			SocketServiceNew.flushQueue(service);
		}
	}

	/** Stops listening and drops the client. */
	public void close() {
		synchronized (this) {
			if (client != null) {
				closeQuietly(client);
				client = null;
			}
		}
		synchronized (service) {
			if (service.serverSocket != null) {
				try {
					service.serverSocket.close();
				} catch (IOException e) {
				}
				service.serverSocket = null;
			}
			service.notifyAll();
		}
	}

	static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
