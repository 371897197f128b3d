package com.lansavik.shua.ui.tools;

/**
 * One entry of the optimize hub: icon, title and hint resources.
 */
class OptimizeEntry {

	final int icon;
	final int title;
	final int hint;

	OptimizeEntry(OneKeyOptimizeActivity activity, int icon, int title, int hint) {
		this.icon = icon;
		this.title = title;
		this.hint = hint;
	}
}
