package com.lansavik.shua.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansavik.shua.service.MyApplication;

/**
 * While started, passes the system's storage news (media scan finished, storage mounted or
 * removed) to the app's scan notifier, so the screens listing storage files reload.
 */
public class MediaWatcher {

	private final Context context;
	private boolean started;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			MyApplication.getInstance().getScanNotifier().notifyScanFinished();
		}
	};

	public MediaWatcher(Context context) {
		this.context = context;
	}

	public void start() {
		if (!started) {
			started = true;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addDataScheme("file");
			context.registerReceiver(receiver, filter);
		}
	}

	public void stop() {
		if (started) {
			started = false;
			context.unregisterReceiver(receiver);
		}
	}
}
