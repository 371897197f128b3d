/*
 * Shows the master apps in a RecyclerView that a background task fills once, starting when the
 * view is created. The task asks the promo service for the master list. If the page is null or
 * empty, it falls back to MasterAppLoader. It wraps each app as a ToolInfo, and onPostExecute
 * appends the list to the adapter on the main thread. A tap on a ToolInfo row goes to
 * AppActions.openOrDownload. onDestroyView cancels the task and unregisters the adapter's UI
 * handler, which pairs with the registration in onCreateView.
 */
package com.velbenix.recommend;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.baseui.adapter.SimplePositionClickListener;
import com.lansavik.modules.recommend.ToolBean;
import com.velbenix.recommend.adapter.ToolsAdapter;
import com.velbenix.recommend.helper.MasterAppLoader;
import com.velbenix.recommend.http.HttpHelper;
import com.velbenix.recommend.http.HttpSender;
import com.velbenix.recommend.model.ToolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend module's "master" apps: the promo list of master apps (the bundled list when the
 * server gives none), with download progress; a tap opens, installs or downloads the app.
 */
public class DashiFragment extends Fragment {
	private ToolsAdapter mAdapter;
	private LoadTask mTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView list = (RecyclerView) inflater.inflate(R.layout.rec_fragment_list, container, false);
		mAdapter = new ToolsAdapter(getActivity(), new ArrayList<ToolBean>());
		mAdapter.setOnItemClickListener(new SimplePositionClickListener() {
			@Override
			public void onClick(View v, int position) {
				ToolBean bean = mAdapter.getItem(position);
				// Rows that are not ToolInfo are ignored. A tap while the fragment has no activity
				// does nothing.
				if (bean instanceof ToolInfo && getActivity() != null) {
					AppActions.openOrDownload(getActivity(), ((ToolInfo) bean).getApp());
				}
			}
		});
		list.setAdapter(mAdapter);
		mAdapter.registerUiHandler();
		// The task keeps the application context, so it holds no reference to the activity.
		mTask = new LoadTask(getActivity().getApplicationContext());
		mTask.execute();
		return list;
	}

	@Override
	public void onDestroyView() {
		mTask.cancel(true);
		mAdapter.unregisterUiHandler();
		super.onDestroyView();
	}

	private class LoadTask extends AsyncTask<Void, Void, List<ToolBean>> {
		private final Context mContext;

		LoadTask(Context context) {
			mContext = context;
		}

		@Override
		protected List<ToolBean> doInBackground(Void... params) {
			PagedData<AppInfo> page = HttpHelper.getInstance(mContext).getPromoList(HttpHelper.TYPE_MASTER_ALL,
					0, 0, 1, 20, HttpSender.FROM_APPCOOL);
			// The fallback is used only when the server gives no data; a null result from it
			// leaves the tool list empty.
			List<AppInfo> apps = page != null && !page.isDataEmpty() ? page.data : new MasterAppLoader(mContext).loadApp();
			List<ToolBean> tools = new ArrayList<ToolBean>();
			if (apps != null) {
				for (AppInfo app : apps) {
					tools.add(new ToolInfo(app));
				}
			}
			return tools;
		}

		@Override
		protected void onPostExecute(List<ToolBean> tools) {
			// Cancelling in onDestroyView means AsyncTask calls onCancelled instead of this, so
			// the adapter is not touched after the view is gone.
			mAdapter.append(tools);
		}
	}
}
