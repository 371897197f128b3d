package com.lansavik.shua.ui;

import android.os.AsyncTask;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.shua.model.PromoApp;
import com.lansavik.shua.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import z.hol.utils.ThreadUtils;

/**
 * A screen of promoted apps: loads the list in the background (loadPromoList) and hands it over
 * on the main thread (onPromoLoaded, null when nothing could be loaded). A change of the downloads
 * or of the installed apps loads it again, without the loading state.
 */
public abstract class AbsPromoFragment extends BaseFragment {
	private PromoTask mTask;

	protected abstract void showLoading();

	protected abstract void hideLoading();

	/** Runs in the background. */
	protected abstract List<AppInfo> loadPromoList();

	protected abstract void onPromoLoaded(List<PromoApp> promos);

	public abstract void onRetry();

	public void onVisibilityChanged(boolean isVisibleToUser) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		onVisibilityChanged(isVisibleToUser);
	}

	protected final void loadPromos() {
		load(true);
	}

	/** The downloads or the installed apps changed (helper.download.DataChangeListener). */
	public void onTasksChanged() {
		load(false);
	}

	private void load(boolean showLoading) {
		if (getActivity() == null) {
			return;
		}
		ThreadUtils.cancelAsyncTask(mTask);
		if (showLoading) {
			showLoading();
		}
		mTask = new PromoTask();
		ThreadUtils.compatAsyncTaskExecute(mTask);
	}

	@Override
	public void onDestroyView() {
		ThreadUtils.cancelAsyncTask(mTask);
		super.onDestroyView();
	}

	private class PromoTask extends AsyncTask<Void, Void, List<PromoApp>> {
		@Override
		protected List<PromoApp> doInBackground(Void... params) {
			List<AppInfo> apps = loadPromoList();
			if (apps == null) {
				return null;
			}
			List<PromoApp> promos = new ArrayList<PromoApp>(apps.size());
			for (AppInfo app : apps) {
				promos.add(new PromoApp(app));
			}
			return promos;
		}

		@Override
		protected void onPostExecute(List<PromoApp> promos) {
			if (getActivity() == null) {
				return;
			}
			hideLoading();
			onPromoLoaded(promos);
		}
	}
}
