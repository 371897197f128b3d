/*
 * Builds the system tools screen from a fixed set of five tool entries shown in a grid. checkValid
 * creates the preferences handle and the tool array, initViews binds the grid and its click
 * listener, and onCreate then calls refreshTools. refreshTools drops the cool-app tool when
 * preferences hide it, then fills or updates one shared adapter. It may also start an update check
 * task.
 */
package com.lansavik.shua.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.lansavik.shua.R;
import com.lansavik.shua.data.ToolDataStore;
import com.lansavik.shua.util.Preferences;
import com.lansavik.shua.util.SettingManager;

import java.util.ArrayList;

/**
 * 系统工具
 * 
 */
public class ToolsActivity extends AbsSubActivity {

	/**
	 * 工具数据
	 */
	ToolDataStore dataManager;

	/**
	 * 工具列表
	 */
	private GridView toolGrid;
	/**
	 * 参数配置信息
	 */
	private Preferences prefs;
	/**
	 * 工具数据数组
	 */
	private ToolItem[] tools;

	/**
	 * 显示控制标志
	 */
	boolean checked = false;

	/**
	 * refreshTools dereferences prefs, tools and toolGrid. These are assigned only in checkValid
	 * and initViews, so both must have run before this point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markBackToParent();
		dataManager = new ToolDataStore(activity);
		// 刷新工具列表
		refreshTools();
	}

	/**
	 * Created on the first refresh and reused afterwards, so later refreshes only swap its item
	 * list.
	 */
	ToolAdapter adapter = null;

	/**
	 * 刷新工具列表
	 */
	final void refreshTools() {
		// 取得是否显示酷软工具配置
		final boolean shouldShow = prefs.isCoolAppVisible();
		// Keeps the array order; with cool apps hidden, the five tools become a four-item list
		// without the CoolAppTool.
		final ArrayList<ToolItem> newList = new ArrayList<ToolItem>();
		for (int i = 0; i < tools.length; i++) {
			ToolItem tool = tools[i];
			if (shouldShow || !(tool instanceof CoolAppTool)) {
				newList.add(tool);
			}
		}
		if (adapter == null) {
			adapter = new ToolAdapter(this, activity, newList);
			toolGrid.setAdapter(adapter);
		} else {
			adapter.setItems(newList);
		}
		// The update check runs only while cool apps are hidden and more than one day (86,400,000
		// ms) has passed since the last cool-apps check.
		checked = shouldShow;

		// 判断是否启用检测更新的机制
		if (!checked && System.currentTimeMillis() > 1 * 24 * 60 * 60 * 1000
				+ SettingManager.getInstance(activity).getLastAppCoolCheckTimestamp()) {
			new UpdateCheckTask(this).execute();
		}
	}

	@Override
	protected final void initViews() {
		// 其视图为列表
		setContentView(R.layout.layout_tool);

		toolGrid = (GridView) findViewById(R.id.gridview_tool);
		toolGrid.setOnItemClickListener(new ToolClickListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected final boolean checkValid() {
		// 取得参数配置信息
		prefs = Preferences.getInstance(activity);
		// This order is the grid's display order; the instanceof check in refreshTools is what can
		// hide the CoolAppTool entry.
		tools = new ToolItem[] {
				new AppManagerTool(this, getString(R.string.tool_app_manager)),// 程序管理
				new BackupTool(this, getString(R.string.tool_backup)),// 备份
				new RestoreTool(this, getString(R.string.tool_restore)),// 还原
				new CoolAppTool(this, getString(R.string.tool_app_cool)),// 精品应用
				new OneKeyOptimizeTool(this,
						getString(R.string.tool_onekey_optimiez)),// 优化大师
		};
		return super.checkValid();
	}
}
