/*
 * Shows PromoApp rows and asks FileDownloadManager for each app's task to pick the action label:
 * download when there is no task, install when it is complete, its percent otherwise. A UI handler
 * registered with the manager refreshes the whole list on any download event, and getView re-reads
 * the task state each time, so the labels follow progress.
 */
package com.lansavik.shua.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvazo.android.model.AppInfo;
import com.lansavik.shua.R;
import com.lansavik.shua.model.PromoApp;
import com.squareup.picasso.Picasso;

import java.util.List;

import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;

/**
 * Rows of promoted apps: icon, name, description and the state of its download (percent while it
 * runs). Between register() and unregister() the rows follow the download events.
 */
public class AppListAdapter extends BaseAdapter {
	private final Activity activity;
	private final FileDownloadManager downloadManager;
	private List<PromoApp> data;

	/**
	 * Every event, whatever its id, redraws all rows rather than finding the affected one.
	 */
	private final AbsDownloadManager.DownloadUIHandler uiHandler = new AbsDownloadManager.DownloadUIHandler() {
		@Override
		public void onAdd(long id) {
			notifyDataSetChanged();
		}

		@Override
		public void onProgress(long id, long total, long current) {
			notifyDataSetChanged();
		}

		@Override
		public void onComplete(long id) {
			notifyDataSetChanged();
		}

		@Override
		public void onError(long id, int errorCode) {
			notifyDataSetChanged();
		}

		@Override
		public void onCancel(long id) {
			notifyDataSetChanged();
		}

		@Override
		public void onRemove(long id) {
			notifyDataSetChanged();
		}
	};

	public AppListAdapter(Activity activity, List<PromoApp> data) {
		this.activity = activity;
		this.data = data;
		// The manager is shared; its tasks alone decide each row's label.
		downloadManager = FileDownloadManager.getInstance(activity);
	}

	public void register() {
		downloadManager.registUIHandler(uiHandler);
	}

	public void unregister() {
		downloadManager.unregistUIHandler(uiHandler);
	}

	public void setData(List<PromoApp> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null data counts as no rows, so getItem is never asked for it.
		return data == null ? 0 : data.size();
	}

	@Override
	public PromoApp getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different app after setData reorders
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is rebound in full below, so no field keeps an old app's value.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_promo_app, parent, false);
		}
		AppInfo app = getItem(position).getApp();
		((TextView) convertView.findViewById(R.id.name)).setText(app.getName());
		((TextView) convertView.findViewById(R.id.desc)).setText(app.getDescription());
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// Without an icon URL the default picture is set directly; with one it only shows until
		// Picasso has loaded the icon.
		if (!TextUtils.isEmpty(app.getIcon())) {
			Picasso.with(activity).load(app.getIcon()).placeholder(R.drawable.pic_default_app).into(icon);
		} else {
			icon.setImageResource(R.drawable.pic_default_app);
		}
		((TextView) convertView.findViewById(R.id.action)).setText(actionText(app));
		return convertView;
	}

	private String actionText(AppInfo app) {
		// Tasks are looked up by the app's sub id and type, not by a download id.
		AbsDownloadManager.Task task = downloadManager.getTask(app.getSubId(), app.getType());
		if (task == null) {
			return activity.getString(R.string.action_down);
		}
		if (task.getStatus() == AbsDownloadManager.STATE_COMPLETE) {
			return activity.getString(R.string.action_install);
		}
		// Any state other than complete, running or not, shows the percent, for example "45%".
		return task.getPercent() + "%";
	}
}
