/*
 * Backs the selection mode that a BaseCheckListFragment starts. The title is refreshed from the
 * adapter's checked count each time the mode is invalidated, and ending the mode clears the checks
 * and the fragment's actionMode reference. The item click listeners read that reference.
 */
package com.lansavik.shua.ui.base;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The selection mode of a BaseCheckListFragment: its title counts the checked items, and leaving
 * it unchecks them all.
 */
class ActionModeCallback implements ActionMode.Callback {

	/**
	 * The fragment whose adapter and actionMode field this callback reads and resets.
	 */
	private final BaseCheckListFragment<?> fragment;

	ActionModeCallback(BaseCheckListFragment<?> fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Runs on each invalidateActionMode, so three checked items show the title "3".
		mode.setTitle(String.valueOf(fragment.getAdapter().getCheckedCount()));
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// No menu items are handled here.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		fragment.getAdapter().clearChecked();
		// Nulling this ends selection for the click listeners, which check it first.
		fragment.actionMode = null;
	}
}
