/*
 * start must run before stop: start builds and binds the basic list, then runs SpecTask, and stop
 * cancels that task. The task reads PhoneSpec off the UI thread. It then writes the battery values
 * and the full list into the fragment's fields. infoItems' contents are replaced in place, so the
 * adapter bound in start keeps the same list object.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;

import com.lansavik.shua.phoneinfo.InfoEntry;
import com.lansavik.shua.spec.PhoneSpec;

import java.util.List;

import z.hol.utils.ThreadUtils;

/**
 * Fills the phone-info list: the system and storage groups at once, then, once the hardware
 * specification is read in the background, the full list with the battery's level and
 * temperature from its sticky broadcast.
 */
class PhoneInfoLoader {
	private final PhoneInfoFragment mFragment;
	private final Context mContext;
	private SpecTask mTask;

	PhoneInfoLoader(PhoneInfoFragment fragment, Activity activity) {
		mFragment = fragment;
		// The application context is what the spec read and the battery query use, even after the
		// activity has gone.
		mContext = activity.getApplicationContext();
	}

	void start() {
		PhoneInfoFragment.buildBasicInfoList(mFragment);
		PhoneInfoFragment.bindInfoAdapter(mFragment);
		mTask = new SpecTask();
		ThreadUtils.compatAsyncTaskExecute(mTask);
	}

	void stop() {
		ThreadUtils.cancelAsyncTask(mTask);
	}

	private class SpecTask extends AsyncTask<Void, Void, PhoneSpec> {
		@Override
		protected PhoneSpec doInBackground(Void... params) {
			return new PhoneSpec(mContext);
		}

		@Override
		protected void onPostExecute(PhoneSpec spec) {
			// A detached fragment, or one whose list was never built, gets nothing.
			if (mFragment.getActivity() == null || mFragment.infoItems == null) {
				return;
			}
			Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery != null) {
				// Level is scaled to percent: level 37 of scale 50 gives 37*100/50 = 74;
				// multiplying before dividing keeps integer division from truncating to 0.
				mFragment.batteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
						/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// The extra is in tenths of a degree Celsius: 312 becomes 31.2.
				mFragment.batteryTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
			}
			List<InfoEntry> full = PhoneInfoFragment.buildFullInfoList(mFragment, spec);
			mFragment.infoItems.clear();
			mFragment.infoItems.addAll(full);
			mFragment.infoAdapter.notifyDataSetChanged();
		}
	}
}
