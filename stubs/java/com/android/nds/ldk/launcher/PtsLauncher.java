// Stand-in for the ad SDK demo's PtsLauncher: it shows the "pts" ad's placeholder as a toast.
package com.android.nds.ldk.launcher;

import android.content.Context;
import android.widget.Toast;

public class PtsLauncher {

	public void start(Context context) {
		Toast.makeText(context, "Ad: pts", Toast.LENGTH_SHORT).show();
	}
}
