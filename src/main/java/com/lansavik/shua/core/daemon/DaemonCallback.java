package com.lansavik.shua.core.daemon;

/**
 * Told by {@link DaemonMonitor} when the daemon screen should close.
 */
public interface DaemonCallback {

	void onFinishRequest();
}
