/*
 * getView reuses rows, sets each button's position on every bind, and calls onBind before the
 * holder's own bind. Subclasses choose what the action button does and can add to the binding
 * through onBind. The two click listeners are shared by all rows and read the position back from
 * the button, so a recycled row acts on the item it shows now. find, removeById and add change the
 * backing list, and DownloadListener calls them to keep the list in step with the download store.
 */
package com.lansavik.shua.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.lansavik.baseui.adapter.SimplePositionClickListener;
import com.lansavik.baseui.adapter.VariableAdapter;
import com.lansavik.baseui.view.dialog.CustomAlertDialog;
import com.lansavik.shua.R;
import com.lansavik.shua.data.DownloadItem;

import java.util.Iterator;
import java.util.List;

/**
 * A page of the downloads tab: one row per DownloadItem, with an action and a delete button.
 */
abstract class DownloadItemAdapter extends VariableAdapter<DownloadItem> {
	final DownloadMangerActivity activity;

	/**
	 * One listener serves all rows; the position it receives is the one getView last set on the
	 * button.
	 */
	private final SimplePositionClickListener actionClick = new SimplePositionClickListener() {
		@Override
		public void onClick(View v, int position) {
			onAction(getItem(position));
		}
	};

	private final SimplePositionClickListener deleteClick = new SimplePositionClickListener() {
		@Override
		public void onClick(View v, int position) {
			confirmDelete(getItem(position));
		}
	};

	DownloadItemAdapter(DownloadMangerActivity activity, List<DownloadItem> items) {
		super(activity, items);
		this.activity = activity;
	}

	abstract void onAction(DownloadItem item);

	@Override
	public long getItemId(int position) {
		// Row ids are the download task ids.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadHolder holder;
		if (convertView == null) {
			convertView = infl.inflate(R.layout.dw__item_download, parent, false);
			holder = new DownloadHolder();
			holder.initView(convertView);
			holder.action.setOnClickListener(actionClick);
			holder.delete.setOnClickListener(deleteClick);
			convertView.setTag(holder);
		} else {
			holder = (DownloadHolder) convertView.getTag();
		}
		// Set again on every bind, because a reused row's buttons still carry the position of the
		// old row.
		SimplePositionClickListener.setPosition(holder.action, position);
		SimplePositionClickListener.setPosition(holder.delete, position);
		DownloadItem item = getItem(position);
		// onBind runs before bind so that DownloadingAdapter's map still sees the holder's
		// previous id and can remove it.
		onBind(holder, item);
		holder.bind(item);
		return convertView;
	}

	void onBind(DownloadHolder holder, DownloadItem item) {
	}

	DownloadItem find(long id) {
		for (DownloadItem item : data) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	/** Drops the task's row; false when it has none. */
	boolean removeById(long id) {
		Iterator<DownloadItem> it = data.iterator();
		while (it.hasNext()) {
			if (it.next().getId() == id) {
				it.remove();
				// Stops at the first match, so at most one row per id is removed.
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	void add(DownloadItem item) {
		// New items go at the top of the list.
		data.add(0, item);
		notifyDataSetChanged();
	}

	private void confirmDelete(final DownloadItem item) {
		new CustomAlertDialog.Builder(activity)
				.setTitle(R.string.dw__delete_download)
				.setMessage(R.string.dw_msg_delete_download)
				.setPositiveButton(R.string.global_delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This only calls the manager; the row itself leaves through removeById,
						// which DownloadListener calls on STATE_NONE.
						activity.downloadManager.delete(item);
					}
				})
				.setNegativeButton(R.string.global_cancel, null)
				.show();
	}
}
