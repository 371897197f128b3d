package com.lansavik.shua.helper.monitor;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;

import com.lansavik.shua.service.MyApplication;

import z.hol.utils.file.FileUtils;

/**
 * While started, posts the callback to its handler when a file in the ROM folder is added,
 * removed or written, or when the app hears that a media scan finished.
 */
public class RomFileLoader {

	private static final int CHANGES = FileObserver.CREATE | FileObserver.DELETE | FileObserver.CLOSE_WRITE
			| FileObserver.MOVED_FROM | FileObserver.MOVED_TO;

	private final FileObserver observer;
	private Handler handler;
	private Runnable callback;

	private final Runnable onScanned = new Runnable() {
		@Override
		public void run() {
			notifyChanged();
		}
	};

	public RomFileLoader(Context context) {
		observer = new FileObserver(FileUtils.getSdcardPath() + "/" + "lansavik/rom", CHANGES) {
			@Override
			public void onEvent(int event, String path) {
				notifyChanged();
			}
		};
	}

	public void setCallback(Handler handler, Runnable callback) {
		this.handler = handler;
		this.callback = callback;
	}

	public void start() {
		observer.startWatching();
		MyApplication.getInstance().getScanNotifier().addListener(onScanned);
	}

	public void stop() {
		observer.stopWatching();
		MyApplication.getInstance().getScanNotifier().removeListener(onScanned);
	}

	private void notifyChanged() {
		if (handler != null && callback != null) {
			handler.post(callback);
		}
	}
}
