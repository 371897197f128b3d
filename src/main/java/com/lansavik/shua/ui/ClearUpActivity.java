/*
 * Lists installed packages in three ListViews (system, user and update apps), each backed by an
 * AppListAdapter over a list that AppScanTask fills. A radio group switches between the categories
 * through CategoryChangeListener. A receiver registered in onCreate and unregistered in onDestroy
 * follows package add, change, install and remove broadcasts. uninstallApp picks how a tapped app
 * is removed.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.common.util.LogUtil;
import com.lansavik.shua.R;
import com.lansavik.shua.util.SystemAppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import z.hol.view.FrameContainer;

public class ClearUpActivity extends AbsSubTitleActivity {

	/**
	 * Holds list positions of system apps being removed; uninstallApp checks it so the same
	 * position cannot be removed twice at once.
	 */
	Vector deletingIds = new Vector(5);
	PackageManager packageManager;
	List userApps;
	List systemApps, updateApps;
	AppListAdapter systemAdapter;
	AppListAdapter userAdapter, updateAdapter;
	FrameContainer container;
	private PackageChangeReceiver packageReceiver;
	private ListView systemAppList;
	private ListView userAppList;
	private AppScanTask scanTask;

	private RadioGroup categoryGroup;
	private ListView updateAppList;

	/**
	 * Takes one of three routes: root removal for removable system apps, a refusal toast for this
	 * app itself, or the platform uninstall screen for every other user app.
	 */
	static void uninstallApp(ClearUpActivity activity, Context context, int position, PackageInfo info) {
		// system app
		if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
			LogUtil.d("Clear", "system: " + info.packageName);
			// contains boxes position to an Integer, so the entries must be Integers for this to
			// match.
			if (activity.deletingIds.contains(position)) {
				Toast.makeText(activity.thisActivity, R.string.toast_clearup_app_deleting, Toast.LENGTH_SHORT).show();
			} else if (SystemAppHelper.canRemove(info.packageName)) {
				new SystemAppUninstallTask(activity, position).execute(new PackageInfo[]{info});
			} else {
				Toast.makeText(activity.thisActivity, R.string.toast_clearup_system_app, Toast.LENGTH_SHORT).show();
			}
		} else if (info.packageName.equals("com.lansavik.shua")) {
			Toast.makeText(activity.thisActivity, R.string.toast_clearup_delete_me, Toast.LENGTH_SHORT).show();
		} else {
			Uri uri = Uri.parse("package:" + info.packageName);
			// ACTION_DELETE with a package: URI opens the platform uninstall prompt, where the
			// user confirms the removal.
			context.startActivity(new Intent("android.intent.action.DELETE", uri));
		}
	}

	//重新扫描应用程序 。
	final void scanPackages(){
		// Cancels any scan still running before a new one starts, so the field only ever tracks
		// the latest task.
		if(scanTask != null){
			scanTask.cancel(true);
		}
		scanTask = new AppScanTask(this);
		scanTask.execute(0);
	}
	@Override
	protected final void initLayout() {
		setContentView(R.layout.layout_clearup);
		setSubTitle(R.string.title_clearup);
		systemApps = new ArrayList();
		userApps = new ArrayList();
		updateApps = new ArrayList();
		packageManager = getPackageManager();
		
		systemAppList = (ListView) findViewById(R.id.systemapp_list);
		userAppList = (ListView) findViewById(R.id.userapp_list);
		updateAppList = (ListView) findViewById(R.id.updateapp_list);
		// Each adapter wraps the exact list object created above; the scan fills those shared
		// lists.
		systemAdapter = new AppListAdapter(this,this,systemApps);
		systemAppList.setAdapter(systemAdapter);
		userAdapter = new AppListAdapter(this,this,userApps);
		userAppList.setAdapter(userAdapter);

		updateAdapter = new AppListAdapter(this,this,updateApps);
		updateAppList.setAdapter( updateAdapter);

		// Runs after the adapters are attached, so the results have lists to show in.
		scanPackages();
		container = (FrameContainer)findViewById(R.id.container);
		categoryGroup = (RadioGroup)findViewById(R.id.download_main_category);
		categoryGroup.setOnCheckedChangeListener(new CategoryChangeListener(this));
		// The listener is set first, so this check fires it for the first category.
		categoryGroup.check(R.id.main_category1);
	}
	@Override
	public void onClick(View view) {
		view.getId();
	}
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Package broadcasts carry a package: URI as data, so the filter matches nothing without
		// this scheme.
		intentFilter.addDataScheme("package");
		registerReceiver(packageReceiver,intentFilter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
	}

}
