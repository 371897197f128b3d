// Stand-in for the Umeng push SDK's UmengBaseIntentService (not served): the service that a push
// message is delivered to. deliver() is how a push reaches the app's subclass: it starts the
// service with the message in the "body" extra, and each start is handed to onMessage.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengBaseIntentService extends Service {

	public static final String EXTRA_BODY = "body";

	/** Delivers a push message body to the given service, as the push channel does. */
	public static Intent deliver(Context context, Class<? extends UmengBaseIntentService> service, String body) {
		Intent intent = new Intent(context, service);
		intent.putExtra(EXTRA_BODY, body);
		context.startService(intent);
		return intent;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			onMessage(this, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** One push message arrived; its body is in the "body" extra. */
	protected void onMessage(Context context, Intent intent) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
