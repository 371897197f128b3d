/*
 * A tool entry with the app-manager icon; open() starts ClearUpActivity by its class name through
 * ToolItem.openScreen.
 */
package com.lansavik.shua.ui;

import com.lansavik.shua.R;

/** Opens the app manager inside the group. */
class AppManagerTool extends ToolItem {
	AppManagerTool(ToolsActivity activity, String name) {
		super(activity, name);
	}

	@Override
	int getIconRes() {
		return R.drawable.icon_tool_app_manager;
	}

	@Override
	void open() {
		openScreen("com.lansavik.shua.ui.ClearUpActivity");
	}
}
