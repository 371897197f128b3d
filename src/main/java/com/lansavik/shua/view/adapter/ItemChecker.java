/*
 * Keeps a set of checked positions; toggle removes a position if it is there and adds it if not,
 * so each position is counted at most once.
 */
package com.lansavik.shua.view.adapter;

import java.util.HashSet;
import java.util.Set;

/**
 * The checked positions of a list.
 */
public class ItemChecker {

	private final Set<Integer> checked = new HashSet<Integer>();

	public void toggle(int position) {
		if (!checked.remove(position)) {
			checked.add(position);
		}
	}

	public boolean isChecked(int position) {
		return checked.contains(position);
	}

	public int getCount() {
		return checked.size();
	}

	public void clear() {
		checked.clear();
	}
}
