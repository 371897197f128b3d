package com.lansavik.shua.ui.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of the phone check: a group header ("to optimize", "already optimal") or one finding,
 * with its count, colour and what optimizing it clears.
 */
class OptimizeItem {

	static final int TYPE_GROUP = 0;
	static final int TYPE_PROCESS = 1;
	static final int TYPE_JUNK = 2;
	static final int TYPE_BOOT = 3;

	final String name;
	final int color;
	final int type;
	int count;
	final List<Object> targets = new ArrayList<Object>();

	OptimizeItem(String name, int color) {
		this(name, color, TYPE_GROUP);
	}

	OptimizeItem(String name, int color, int type) {
		this.name = name;
		this.color = color;
		this.type = type;
	}
}
