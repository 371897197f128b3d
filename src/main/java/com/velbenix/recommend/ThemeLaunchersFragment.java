/*
 * Shows launcher apps in a RecyclerView that a background task fills once, starting when the view
 * is created. The task requests the launcher promo list and wraps each app as a ToolInfo. There is
 * no bundled fallback, so a null page or null data gives an empty list. onPostExecute appends the
 * result to the adapter, and a tap passes the row's app to AppActions.openOrDownload.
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
import com.velbenix.recommend.adapter.LauncherAdapter;
import com.velbenix.recommend.http.HttpHelper;
import com.velbenix.recommend.http.HttpSender;
import com.velbenix.recommend.model.ToolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend module's launchers: the covers of the promo list of launchers; a tap opens,
 * installs or downloads the launcher.
 */
public class ThemeLaunchersFragment extends Fragment {
	private LauncherAdapter mAdapter;
	private LoadTask mTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView list = (RecyclerView) inflater.inflate(R.layout.rec_fragment_list, container, false);
		mAdapter = new LauncherAdapter(getActivity(), new ArrayList<ToolInfo>());
		mAdapter.setOnItemClickListener(new SimplePositionClickListener() {
			@Override
			public void onClick(View v, int position) {
				// A tap while the fragment has no activity is dropped.
				if (getActivity() != null) {
					AppActions.openOrDownload(getActivity(), mAdapter.getItem(position).getApp());
				}
			}
		});
		list.setAdapter(mAdapter);
		mTask = new LoadTask(getActivity().getApplicationContext());
		mTask.execute();
		return list;
	}

	@Override
	public void onDestroyView() {
		// Cancelling here makes AsyncTask skip onPostExecute, so a late result is not appended to
		// an adapter whose view is gone.
		mTask.cancel(true);
		super.onDestroyView();
	}

	private class LoadTask extends AsyncTask<Void, Void, List<ToolInfo>> {
		private final Context mContext;

		LoadTask(Context context) {
			mContext = context;
		}

		@Override
		protected List<ToolInfo> doInBackground(Void... params) {
			PagedData<AppInfo> page = HttpHelper.getInstance(mContext).getPromoList(
					HttpSender.TYPE_PROMT_LANUCHERS, 0, 0, 1, 20, HttpSender.FROM_APPCOOL);
			List<ToolInfo> launchers = new ArrayList<ToolInfo>();
			if (page != null && page.data != null) {
				for (AppInfo app : page.data) {
					launchers.add(new ToolInfo(app));
				}
			}
			return launchers;
		}

		@Override
		protected void onPostExecute(List<ToolInfo> launchers) {
			mAdapter.append(launchers);
		}
	}
}
