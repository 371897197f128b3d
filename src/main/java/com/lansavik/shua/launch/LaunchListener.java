package com.lansavik.shua.launch;

/**
 * Told when the launch work is done.
 */
public interface LaunchListener {
	void onFinish(String message);
}
