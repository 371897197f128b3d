package com.lansavik.shua.service;

import com.lansavik.shua.socket.Connector;
import com.lansavik.shua.socket.Packet;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Reads packets from a client and hands each to the service's connector, until the client goes.
 */
public class SocketReadTask implements Runnable {

	private final SocketServiceNew service;
	private final Socket socket;

	public SocketReadTask(SocketServiceNew service, Socket socket) {
		this.service = service;
		this.socket = socket;
	}

	@Override
	public void run() {
		Connector connector = service.connector;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(
					socket.getInputStream()));
			while (true) {
				connector.onReceive(Packet.read(in));
			}
		} catch (IOException e) {
			// end of stream or closed socket: the client is gone
		} finally {
			ClientHelper.closeQuietly(socket);
			synchronized (service) {
				service.notifyAll();
			}
			connector.onDisconnected(socket);
		}
	}
}
