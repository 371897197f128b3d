/*
 * Fetches update-recommended apps off the main thread and hands them to a callback. get() starts a
 * GetTask only when none is running; its background step runs syncGet, which requests page 1 with
 * 10 items and keeps the apps ApkUtils reports as UNINSTALLED. onPostExecute then delivers the
 * list on the main thread, and the list is null when the response was null or empty.
 */
package com.lansavik.shua.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.general.utils.ApkUtils;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.net.http.HttpSender;

import java.util.ArrayList;
import java.util.List;

import z.hol.utils.ThreadUtils;

public class UpdateRecommendGetter {
	public interface OnUpdateRecommendAppGetCallback {
		void onGetUpdateRecommendAppFinished(List<AppInfo> list);
	}

	private Context mContext;
	private OnUpdateRecommendAppGetCallback mCallback;
	private GetTask mGetTask;

	public UpdateRecommendGetter(Context context) {
		mContext = context;
	}

	public void setOnUpdateRecommendGetFinishCallback(OnUpdateRecommendAppGetCallback callback) {
		mCallback = callback;
	}

	public void get() {
		// A call made while a fetch is still running is ignored rather than queued.
		if (!ThreadUtils.isAsyncTaskRunning(mGetTask)) {
			mGetTask = new GetTask();
			ThreadUtils.compatAsyncTaskExecute(mGetTask);
		}
	}

	public void cancel() {
		// A cancelled AsyncTask skips onPostExecute, so the callback is not called.
		ThreadUtils.cancelAsyncTask(mGetTask);
	}

	private class GetTask extends AsyncTask<Void, Void, List<AppInfo>> {
		@Override
		protected List<AppInfo> doInBackground(Void... params) {
			return syncGet();
		}

		@Override
		protected void onPostExecute(List<AppInfo> appInfos) {
			super.onPostExecute(appInfos);
			// With no callback set, the fetched list is dropped.
			if (mCallback != null) {
				mCallback.onGetUpdateRecommendAppFinished(appInfos);
			}
		}
	}

	private List<AppInfo> syncGet() {
		HttpHelper helper = HttpHelper.getInstance(mContext);
		PagedData<AppInfo> data = helper.getPromoList(HttpSender.TYPE_PROMT_UPDATE_RECOMMEND, -1L, -1, 1, 10, HttpSender.FROM_APPCOOL);
		List<AppInfo> promotList = null;
		if (data != null && !data.isDataEmpty()) {
			List<AppInfo> tmp = data.data;
			promotList = new ArrayList<AppInfo>(tmp.size());
			for (AppInfo app : tmp) {
				if (app != null) {
					// keep only apps reported with state 0 by isApkNeedInstall
					int state = ApkUtils.isApkNeedInstall(mContext, app.getPackageName(), 0, false);
					// Null entries and apps in any other install state are left out.
					if (state == ApkUtils.UNINSTALLED) {
						promotList.add(app);
					}
				}
			}
		}
		return promotList;
	}

}
