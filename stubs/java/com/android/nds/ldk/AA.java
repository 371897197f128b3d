// Stand-in for the ad SDK demo's AA, which started the SDK for an app: it keeps the notification
// ad id that the SDK was started with. No ad server is reached.
package com.android.nds.ldk;

import android.content.Context;

public class AA {

	private static String notificationAdId;

	public static void main(Context context, String adId) {
		notificationAdId = adId;
	}

	public static String getNotificationAdId() {
		return notificationAdId;
	}
}
