package com.lansavik.shua.service;

import com.lansavik.shua.socket.Packet;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Writes the service's queued packets to a client, in order, while its socket is open.
 */
public class SocketWriteTask implements Runnable {

	private static final long WAIT_MS = 500L;

	private final SocketServiceNew service;
	private final Socket socket;

	public SocketWriteTask(SocketServiceNew service, Socket socket) {
		this.service = service;
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
					socket.getOutputStream()));
			while (!socket.isClosed()) {
				Packet packet;
				synchronized (service) {
					packet = SocketServiceNew.pollPacket(service);
					if (packet == null) {
						service.wait(WAIT_MS);
						continue;
					}
				}
				packet.write(out);
			}
		} catch (IOException e) {
			// the client is gone; the read task reports it
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			ClientHelper.closeQuietly(socket);
		}
	}
}
