package com.lansavik.general.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's one event bus. post(event) calls, on every registered object, each public method
 * named onEvent whose one parameter accepts the event, in the poster's thread.
 */
public class BusProvider {
	private static final BusProvider sInstance = new BusProvider();

	private final List<Object> mSubscribers = new ArrayList<Object>();

	public static BusProvider getInstance() {
		return sInstance;
	}

	public synchronized void register(Object subscriber) {
		if (!mSubscribers.contains(subscriber)) {
			mSubscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		mSubscribers.remove(subscriber);
	}

	public void post(Object event) {
		Object[] subscribers;
		synchronized (this) {
			subscribers = mSubscribers.toArray();
		}
		for (Object subscriber : subscribers) {
			for (Method m : subscriber.getClass().getMethods()) {
				Class<?>[] params = m.getParameterTypes();
				if ("onEvent".equals(m.getName()) && params.length == 1 && params[0].isInstance(event)) {
					try {
						m.invoke(subscriber, event);
					} catch (Exception e) {
						throw new RuntimeException("onEvent of " + subscriber + " failed", e);
					}
				}
			}
		}
	}
}
