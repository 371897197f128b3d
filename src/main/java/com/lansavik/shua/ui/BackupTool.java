package com.lansavik.shua.ui;

import com.lansavik.shua.R;

/** Opens the backup screen inside the group. */
class BackupTool extends ToolItem {
	BackupTool(ToolsActivity activity, String name) {
		super(activity, name);
	}

	@Override
	int getIconRes() {
		return R.drawable.icon_tool_backup;
	}

	@Override
	void open() {
		openScreen("com.lansavik.shua.ui.BackUpActivity");
	}
}
