/*
 * Lists every app passed to setData with its icon, its label, a system or user tag and a box
 * checked from bootEnabled. Changing the box calls StartupManagerActivity.setAutoStart for that
 * row's app; the adapter never writes bootEnabled itself.
 */
package com.lansavik.shua.ui.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.data.RootBootApp;

import java.util.ArrayList;
import java.util.List;

/**
 * App rows with a boot-start switch; switching runs the task that changes it as root.
 */
class StartupAdapter extends BaseAdapter {

	private final StartupManagerActivity activity;
	private final List<RootBootApp> apps = new ArrayList<RootBootApp>();

	StartupAdapter(StartupManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The startup list is not kept: it is the apps of all whose bootEnabled is set, which each
	 * row reads itself.
	 */
	void setData(List<RootBootApp> all, List<RootBootApp> startup) {
		// The apps are copied into the adapter's own list, so adding or removing entries in all
		// does not reach the rows until setData runs again.
		apps.clear();
		apps.addAll(all);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public RootBootApp getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_select, parent, false);
		}
		final RootBootApp app = getItem(position);
		if (activity.iconLoader != null) {
			activity.iconLoader.loadImage((ImageView) view.findViewById(R.id.item_icon), app.packageName);
		}
		((TextView) view.findViewById(R.id.item_name)).setText(app.label);
		((TextView) view.findViewById(R.id.item_detail)).setText(app.isSystem()
				? R.string.startup_system_app : R.string.startup_user_app);
		CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
		// The old listener is removed before setChecked because on a recycled row it still belongs
		// to the previous app. If a row moved from boot-enabled app A to disabled app B,
		// setChecked(false) would otherwise call setAutoStart(false) for A.
		check.setOnCheckedChangeListener(null);
		check.setChecked(app.bootEnabled);
		check.setClickable(true);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				StartupManagerActivity.setAutoStart(activity, checked, app);
			}
		});
		return view;
	}
}
