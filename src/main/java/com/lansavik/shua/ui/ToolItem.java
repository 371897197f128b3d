package com.lansavik.shua.ui;

import android.content.Intent;

/**
 * A tool of the Tools tab: its name and icon, and what a tap opens.
 */
abstract class ToolItem {
	final ToolsActivity activity;
	final String name;

	ToolItem(ToolsActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	abstract int getIconRes();

	abstract void open();

	/** Opens a screen by its class name: a sub-activity opens inside the group (AbsSubActivity). */
	final void openScreen(String className) {
		activity.startActivity(new Intent().setClassName(activity, className));
	}
}
