package com.lansavik.shua.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's background service.
 */
public class FlushService extends Service {

	private final IBinder binder = new LocalBinder();

	public static void start(Context context) {
		context.startService(new Intent(context, FlushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	public class LocalBinder extends Binder implements ServiceHelper.BindHelper<FlushService> {
		@Override
		public FlushService getService() {
			return FlushService.this;
		}
	}
}
