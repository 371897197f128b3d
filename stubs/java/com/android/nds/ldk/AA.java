// Stand-in for the ad SDK demo's AA, which started the SDK for an app: here starting does nothing.
// No ad server is reached.
package com.android.nds.ldk;

import android.content.Context;

public class AA {

	public static void main(Context context, String adId) {
	}
}
