package com.lansavik.shua.ui.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Rescans the apps when a package is added, changed or removed.
 */
class PackageChangeReceiver extends BroadcastReceiver {

	private final ClearUpActivity activity;

	PackageChangeReceiver(ClearUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.scanPackages();
	}
}
