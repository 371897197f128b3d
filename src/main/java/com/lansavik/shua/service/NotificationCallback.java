package com.lansavik.shua.service;

/**
 * Told by {@link ServiceHolder} once the service is bound, to put it in the foreground.
 */
public interface NotificationCallback {

	void showForegroundNotification();
}
