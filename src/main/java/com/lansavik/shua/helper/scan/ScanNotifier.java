package com.lansavik.shua.helper.scan;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide news that a media scan has finished: the screens that list storage files listen,
 * and reload on the main thread.
 */
public class ScanNotifier {

	private final List<Runnable> mListeners = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public synchronized void addListener(Runnable listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public synchronized void removeListener(Runnable listener) {
		mListeners.remove(listener);
	}

	public synchronized void notifyScanFinished() {
		for (Runnable r : mListeners) {
			mHandler.post(r);
		}
	}
}
