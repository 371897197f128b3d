package com.lansavik.shua.socket;

import java.net.Socket;

/**
 * The service's side of the link to the desktop tool: told when a client connects or goes, gets
 * the packets read from it and sends packets to it.
 */
public interface Connector {

	void onConnected(Socket socket);

	void onReceive(Packet packet);

	void onDisconnected(Socket socket);

	void send(Packet packet);

	boolean isConnected();
}
