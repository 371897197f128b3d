package com.lansavik.shua.ui;

import com.lansavik.shua.R;

/** Opens the restore screen inside the group. */
class RestoreTool extends ToolItem {
	RestoreTool(ToolsActivity activity, String name) {
		super(activity, name);
	}

	@Override
	int getIconRes() {
		return R.drawable.icon_tool_restore;
	}

	@Override
	void open() {
		openScreen("com.lansavik.shua.ui.RestoreActivity");
	}
}
