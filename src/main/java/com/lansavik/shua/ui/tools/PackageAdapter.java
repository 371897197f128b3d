/*
 * Rows of a ClearUpActivity app list, each showing the app's icon, label and APK file size; the
 * uninstall button hands the row's position and package to ClearUpActivity.uninstallApp. The list
 * is held, not copied, so callers change it and then call notifyDataSetChanged.
 */
package com.lansavik.shua.ui.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.R;

import java.io.File;
import java.util.List;

/**
 * One row per app: icon, name, APK size and an uninstall button.
 */
class PackageAdapter extends BaseAdapter {

	private final ClearUpActivity activity;
	private final Context context;
	private final List<PackageInfo> apps;
	private final PackageManager pm;

	PackageAdapter(ClearUpActivity activity, Context context, List<PackageInfo> apps) {
		this.activity = activity;
		this.context = context;
		this.apps = apps;
		pm = context.getPackageManager();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public PackageInfo getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is, so the name, size and click listener below are set
		// again for the app now shown.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_clearup_app, parent, false);
		}
		final PackageInfo info = getItem(position);
		if (activity.imageLoader != null) {
			activity.imageLoader.loadImage((ImageView) view.findViewById(R.id.app_icon), info.packageName);
		}
		((TextView) view.findViewById(R.id.app_name)).setText(info.applicationInfo.loadLabel(pm));
		// String.valueOf turns a null source path into the text "null", and File.length returns 0
		// for a file that does not exist, so a missing path normally shows a size of 0.
		long size = new File(String.valueOf(info.applicationInfo.publicSourceDir)).length();
		((TextView) view.findViewById(R.id.app_size)).setText(Formatter.formatFileSize(context, size));
		// A new listener on each bind captures this row's position and PackageInfo, so a recycled
		// view uninstalls the app it now shows.
		view.findViewById(R.id.app_uninstall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearUpActivity.uninstallApp(activity, context, position, info);
			}
		});
		return view;
	}
}
