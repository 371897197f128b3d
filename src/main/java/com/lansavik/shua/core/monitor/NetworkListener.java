package com.lansavik.shua.core.monitor;

/**
 * Hears the network come and go.
 */
public interface NetworkListener {
	void onNetworkChanged(boolean connected);
}
