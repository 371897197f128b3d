/*
 * A tools-list entry that supplies its icon and, when opened, starts the optimize screen by its
 * class name through ToolItem.openScreen.
 */
package com.lansavik.shua.ui;

import com.lansavik.shua.R;

/** Opens the one-key optimize hub. */
class OneKeyOptimizeTool extends ToolItem {
	OneKeyOptimizeTool(ToolsActivity activity, String name) {
		super(activity, name);
	}

	@Override
	int getIconRes() {
		return R.drawable.icon_tool_optimize;
	}

	@Override
	void open() {
		openScreen("com.lansavik.shua.ui.tools.OneKeyOptimizeActivity");
	}
}
