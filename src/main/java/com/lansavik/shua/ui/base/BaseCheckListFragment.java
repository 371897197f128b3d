/*
 * Base for list fragments with selectable items. It holds the item adapter, an ItemChecker for the
 * selection state, and click and long-click listeners built on this fragment. It also drives a
 * Sherlock action mode for acting on the checked items. The action-mode callback is created on the
 * first start and reused after that.
 */
package com.lansavik.shua.ui.base;

import android.os.Message;
import android.widget.AdapterView;

import com.actionbarsherlock.view.ActionMode;
import com.lansavik.shua.view.adapter.ItemAdapter;
import com.lansavik.shua.view.adapter.ItemAdapterView;
import com.lansavik.shua.view.adapter.ItemChecker;

public abstract class BaseCheckListFragment<ItemType> extends
		HandlerFragment implements CheckListListener {

	protected ActionMode actionMode;
	protected ActionMode.Callback actionModeCallback;
	public ItemAdapter<ItemType> adapter;
	ItemChecker selectionState = new ItemChecker();

	protected AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(
			this);
	protected AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);

	public final ItemAdapterView getAdapter() {
		return adapter;
	}

	@Override
	public final void finishActionMode() {
		if (actionMode != null)
			actionMode.finish();
	}

	public final void startActionMode() {
		if (actionModeCallback == null)
			actionModeCallback = new ActionModeCallback(this);
		// Each call starts a new action mode from the host activity. Until the first call,
		// finishActionMode and invalidateActionMode do nothing.
		actionMode = getSherlockActivity().startActionMode(actionModeCallback);
	}

	public final void invalidateActionMode() {
		if (actionMode != null)
			actionMode.invalidate();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
