package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.lansavik.shua.phoneinfo.InfoEntry;
import com.lansavik.shua.spec.PhoneSpec;

import java.util.List;

import z.hol.utils.ThreadUtils;

/**
 * Fills the phone-info list: the system and storage groups at once, then, once the hardware
 * specification is read in the background, the full list.
 */
class PhoneInfoLoader {
	private final PhoneInfoFragment mFragment;
	private final Context mContext;
	private SpecTask mTask;

	PhoneInfoLoader(PhoneInfoFragment fragment, Activity activity) {
		mFragment = fragment;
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
			if (mFragment.getActivity() == null || mFragment.infoItems == null) {
				return;
			}
			List<InfoEntry> full = PhoneInfoFragment.buildFullInfoList(mFragment, spec);
			mFragment.infoItems.clear();
			mFragment.infoItems.addAll(full);
			mFragment.infoAdapter.notifyDataSetChanged();
		}
	}
}
