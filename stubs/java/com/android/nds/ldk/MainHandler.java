// Stand-in for the ad SDK demo's MainHandler: a Handler bound to the demo screen, on the main thread.
package com.android.nds.ldk;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class MainHandler extends Handler {

	private final WeakReference<MainActivity> activity;

	public MainHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = new WeakReference<MainActivity>(activity);
	}
}
