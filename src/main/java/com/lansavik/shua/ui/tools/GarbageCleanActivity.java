/*
 * Shows junk items in a selectable list and cleans the chosen ones. GarbageScanTask starts on
 * create, and showItems creates the adapter on its first call and only swaps items after that. The
 * clean-all button runs GarbageCleanTask only when at least one item is selected. disableControls
 * and enableControls lock and unlock the list and button. Two junk providers, for cache and APK
 * junk, are created as fields with this activity.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.BaseTitleActivity;

import java.util.List;

import z.hol.utils.TaskUtils;

public class GarbageCleanActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 垃圾项目列表
	 */
	ListView listView;
	/**
	 * 一键清理按钮
	 */
	Button killAllButton;
	/**
	 * 进度视图
	 */
	View progressView;

	/**
	 * 缓存垃圾项目列表适配器
	 */
	GarbageAdapter adapter;

	/**
	 * Started in onCreate and cancelled in onDestroy.
	 */
	private GarbageScanTask scanTask;

	JunkProvider cacheProvider = new CacheJunkProvider(GarbageCleanActivity.this,
			"");
	JunkProvider apkProvider = new ApkJunkProvider(GarbageCleanActivity.this,
			"");

	/**
	 * 显示扫描得到的垃圾项目
	 */
	static void showItems(GarbageCleanActivity activity, List list) {
		// The first call creates and binds the adapter; later calls keep it and only replace its
		// items.
		if (activity.adapter == null) {
			activity.adapter = new GarbageAdapter(activity, activity.activity,
					list);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.setItems(list);
		}
	}

	/**
	 * 清理过程中禁用按钮与列表
	 */
	static void disableControls(GarbageCleanActivity activity) {
		activity.killAllButton.setEnabled(false);
		activity.listView.setEnabled(false);
	}

	/**
	 * 恢复按钮与列表
	 */
	static void enableControls(GarbageCleanActivity activity) {
		activity.killAllButton.setEnabled(true);
		activity.listView.setEnabled(true);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_garbage_clean);
		listView = (ListView) findViewById(android.R.id.list);
		killAllButton = (Button) findViewById(R.id.garbage_kill_all);
		progressView = findViewById(android.R.id.progress);

		listView.setOnItemClickListener(this);
		killAllButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(killAllButton)) {
			// A null adapter means no items are shown yet, which is treated the same as nothing
			// selected.
			if (adapter == null || adapter.getSelectedCount() == 0) {
				showToastMessage("未选清理项");
			} else {
				new GarbageCleanTask(this).execute();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {
			// A tap flips that row's selection in the adapter; before any items are shown there is
			// nothing to toggle.
			adapter.toggle(position);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("垃圾清理");

		// On a fresh instance scanTask is null, so the condition holds and one scan starts.
		if (scanTask == null
				|| scanTask.getStatus() == AsyncTask.Status.FINISHED) {
			scanTask = new GarbageScanTask(this);
			scanTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(scanTask);
	}

}
