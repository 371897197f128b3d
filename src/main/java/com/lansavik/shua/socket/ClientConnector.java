package com.lansavik.shua.socket;

import com.lansavik.shua.service.ClientHelper;

import java.net.Socket;

/**
 * Connector for one desktop client at a time: a new client replaces the one before it, packets
 * read from it go to the receiver for their type, replies go out through the service's queue.
 */
public class ClientConnector implements Connector {

	private final ClientHelper helper;
	private final Receiver receiver;

	public ClientConnector(ClientHelper helper) {
		this.helper = helper;
		this.receiver = ReceiverFactory.create(helper);
	}

	@Override
	public void onConnected(Socket socket) {
		helper.setClient(socket);
	}

	@Override
	public void onReceive(Packet packet) {
		receiver.onReceive(packet);
	}

	@Override
	public void onDisconnected(Socket socket) {
		if (helper.clearClient(socket)) {
			// Replies that the gone client never got are taken out of the queue.
			helper.flush();
		}
	}

	@Override
	public void send(Packet packet) {
		helper.send(packet);
	}

	@Override
	public boolean isConnected() {
		return helper.isConnected();
	}
}
