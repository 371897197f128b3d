package com.lansavik.shua.service;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on the loopback port that the desktop tool reaches through "adb forward", and starts
 * the reader and writer of each client that connects. Does nothing while a server already listens.
 */
public class ServerRunnable implements Runnable {

	private static final String TAG = "ServerRunnable";

	public static final int PORT = 13578;

	private final SocketServiceNew service;

	public ServerRunnable(SocketServiceNew service) {
		this.service = service;
	}

	@Override
	public void run() {
		ServerSocket server;
		synchronized (service) {
			if (service.serverSocket != null && !service.serverSocket.isClosed()) {
				return;
			}
			try {
				server = new ServerSocket();
				server.setReuseAddress(true);
				server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
			} catch (IOException e) {
				Log.e(TAG, "cannot listen on port " + PORT, e);
				return;
			}
			service.serverSocket = server;
		}
		try {
			while (!server.isClosed()) {
				Socket socket = server.accept();
				service.connector.onConnected(socket);
				SocketServiceNew.startSocketThreads(service, socket);
			}
		} catch (IOException e) {
			// closed by the service, or a failure: stop listening either way
			Log.d(TAG, "server stopped: " + e.getMessage());
		}
	}
}
