package com.lansavik.shua.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a tool of the grid opens it.
 */
class ToolClickListener implements AdapterView.OnItemClickListener {
	private final ToolsActivity activity;

	ToolClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((ToolItem) parent.getItemAtPosition(position)).open();
	}
}
