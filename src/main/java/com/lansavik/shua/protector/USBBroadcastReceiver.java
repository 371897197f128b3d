/*
 * Turns two broadcast actions into connection events: an action equal to the start or stop string,
 * ignoring case, calls onConnectStart or onConnectStop on the context's UsbConnectionManager
 * instance. Any other action, or a null one, is ignored.
 */
package com.lansavik.shua.protector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class USBBroadcastReceiver extends BroadcastReceiver {

	private static String connectStartAction = "NotifyConnectStart";
	private static String connectStopAction = "NotifyConnectStop";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (connectStartAction.equalsIgnoreCase(action)) {
			UsbConnectionManager.getInstance(context).onConnectStart();
		} else if (connectStopAction.equalsIgnoreCase(action)) {
			UsbConnectionManager.getInstance(context).onConnectStop();
		}
	}
}
