package com.lansavik.shua.ui;

import android.os.AsyncTask;

/**
 * Reads the benchmark app's bundled info (the "antt" asset) into the phone-info screen.
 */
class BenchmarkLoadTask extends AsyncTask<Void, Void, Void> {
	private final PhoneInfoFragment mFragment;
	private final byte mMode;

	/** mode 0: load the bundled info. */
	BenchmarkLoadTask(PhoneInfoFragment fragment, byte mode) {
		mFragment = fragment;
		mMode = mode;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (mMode == 0 && mFragment.getActivity() != null) {
			PhoneInfoFragment.loadBenchmarkApp(mFragment);
		}
		return null;
	}
}
