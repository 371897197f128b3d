package com.lansavik.shua.helper.monitor;

/**
 * Told when the device's network goes or comes back.
 */
public interface NetworkListener {

	void onNetworkChanged(boolean noConnection);
}
