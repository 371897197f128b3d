// Stand-in for the ad SDK demo's MainReceiver: the receiver the demo screen registers for the SDK's
// broadcasts. The stand-in SDK sends none, so a broadcast that does come is ignored once the screen is gone.
package com.android.nds.ldk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class MainReceiver extends BroadcastReceiver {

	private final WeakReference<MainActivity> activity;

	public MainReceiver(MainActivity activity) {
		this.activity = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
