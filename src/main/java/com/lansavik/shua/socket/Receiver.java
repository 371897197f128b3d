package com.lansavik.shua.socket;

/**
 * Handles a packet read from the desktop tool.
 */
public interface Receiver {

	void onReceive(Packet packet);
}
