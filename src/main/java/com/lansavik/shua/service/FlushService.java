package com.lansavik.shua.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lansavik.shua.helper.NotifyUpdateChecker;
import com.lansavik.shua.service.alarms.AlarmUpdateChecker;
import com.lansavik.shua.util.SettingManager;

/**
 * The app's background service: it keeps the twelve-hour update alarm, and on the alarm's action
 * asks the server for a newer version, which it notifies.
 */
public class FlushService extends Service {

	private final IBinder binder = new LocalBinder();
	private NotifyUpdateChecker updateChecker;

	public static void start(Context context) {
		context.startService(new Intent(context, FlushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new AlarmUpdateChecker(this).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// the alarm's check is one that the app runs by itself: the auto-update setting may switch it off
		if (intent != null && NotifyUpdateChecker.ACTION_CHECK_UPDATE.equals(intent.getAction())
				&& SettingManager.getInstance(this).isAutoSelfUpdate()) {
			// kept in a field: the checker is only held weakly while it asks the server
			updateChecker = new NotifyUpdateChecker(this);
			updateChecker.check();
		}
		return START_STICKY;
	}

	public class LocalBinder extends Binder implements ServiceHelper.BindHelper<FlushService> {
		@Override
		public FlushService getService() {
			return FlushService.this;
		}
	}
}
