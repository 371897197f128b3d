/*
 * Shows three optimization entries built from a flat resource array. A tapped row opens its
 * matching screen, and the check button opens OptimizeActivity.
 */
package com.lansavik.shua.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class OneKeyOptimizeActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {

	private OneKeyAdapter adapter = null;
	/**
	 * 检测按钮
	 */
	private Button checkButton;

	private ListView optimizeList;

	private List<OptimizeEntry> items;

	/**
	 * Read in groups of three: icon, title, hint. Nine values give three entries, and the group
	 * order is the row order that onItemClick maps to screens.
	 */
	private int[] itemResources = { R.drawable.icon_optimize_process,
			R.string.optimize_title_process, R.string.optimize_hint_process,
			R.drawable.icon_optimize_startup, R.string.optimize_title_startup,
			R.string.optimize_hint_startup, R.drawable.icon_optimize_garbage,
			R.string.optimize_title_garbage, R.string.optimize_hint_garbage, };

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_one_key_optimize);
		checkButton = (Button) findViewById(R.id.one_key_check);
		optimizeList = (ListView) findViewById(android.R.id.list);

		checkButton.setOnClickListener(this);
		optimizeList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(checkButton)) {
			startActivityByClass(OptimizeActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.title_optimize);
		if (items == null) {
			items = new ArrayList<OptimizeEntry>();
			// The step of 3, with reads at i+1 and i+2, needs the array length to be a multiple of
			// three; otherwise the last group reads past the end.
			for (int i = 0; i < itemResources.length; i += 3) {
				items.add(new OptimizeEntry(this, itemResources[i],
						itemResources[i + 1], itemResources[i + 2]));
			}
		}
		if (adapter == null) {
			adapter = new OneKeyAdapter(this, activity, items);
		}
		// Set on every create, after both the items and the adapter exist.
		optimizeList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Class<?> clazz = null;
		// Positions 0, 1 and 2 match the process, startup and garbage groups; any other position
		// leaves clazz null and nothing opens.
		switch (position) {
		case 0:
			clazz = ProcessCleanActivity.class;
			break;
		case 1:
			clazz = StartupManagerActivity.class;
			break;
		case 2:// 跳转至垃圾清理
			clazz = GarbageCleanActivity.class;
			break;
		}
		if (clazz != null) {
			startActivityByClass(clazz);
		}
	}
}
