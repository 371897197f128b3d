/*
 * initView finds one row's views, and bind fills them from a DownloadItem's state. A completed
 * item gets the install action, its total size and no progress bar; a paused item gets the
 * continue action; any other state gets the pause action. For an unfinished item, bind builds a
 * state label and then calls setProgress to draw the bar, the percent and the sizes. The id field
 * records which task the row shows now, and the nested Holders map uses it to send progress to the
 * right row.
 */
package com.lansavik.shua.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavik.baseui.adapter.Holder;
import com.lansavik.general.utils.Formatter;
import com.lansavik.shua.R;
import com.lansavik.shua.data.DownloadItem;

import java.util.HashMap;
import java.util.Map;

import z.hol.net.download.AbsDownloadManager;

/**
 * The views of one row of the downloads tab: name, state with sizes, progress, and the action and
 * delete buttons.
 */
class DownloadHolder implements Holder {
	ImageView icon;
	TextView title;
	TextView state;
	TextView percent;
	ProgressBar progress;
	Button action;
	Button delete;
	/**
	 * Stays -1 until the first bind; Holders checks it to reject a row that now shows another
	 * task.
	 */
	long id = -1;
	private String label = "";

	@Override
	public void initView(View root) {
		icon = (ImageView) root.findViewById(R.id.icon);
		title = (TextView) root.findViewById(R.id.title);
		state = (TextView) root.findViewById(R.id.state);
		percent = (TextView) root.findViewById(R.id.percent);
		progress = (ProgressBar) root.findViewById(R.id.progress);
		action = (Button) root.findViewById(R.id.action);
		delete = (Button) root.findViewById(R.id.delete);
	}

	void bind(DownloadItem item) {
		id = item.getId();
		title.setText(item.getName());
		int s = item.getState();
		switch (s) {
		case AbsDownloadManager.STATE_COMPLETE:
			action.setText(R.string.download_action_install);
			state.setText(Formatter.formatFileSize(item.getTotal(), true, null));
			// Cleared because the row may be reused from an unfinished item that showed a percent.
			percent.setText("");
			progress.setVisibility(View.GONE);
			return;
		case AbsDownloadManager.STATE_PAUSED:
			action.setText(R.string.download_action_continue);
			break;
		default:
			action.setText(R.string.download_action_pause);
			break;
		}
		progress.setVisibility(View.VISIBLE);
		// Kept in a field because setProgress is also called alone on later progress updates and
		// must reuse it. While downloading it is empty; for a paused item it is the paused text
		// followed by two spaces.
		label = s == AbsDownloadManager.STATE_DOWNLOADING ? ""
				: state.getContext().getString(stateText(s)) + "  ";
		setProgress(item.getCurrent(), item.getTotal());
	}

	/** Shows the state, "current/total" and the percent. */
	void setProgress(long current, long total) {
		// Note the argument order: total comes first, then current.
		int p = AbsDownloadManager.computePercent(total, current);
		progress.setProgress(p);
		percent.setText(p + "%");
		state.setText(label + Formatter.formatFileSize(current, true, null) + "/"
				+ Formatter.formatFileSize(total, true, null));
	}

	private static int stateText(int state) {
		switch (state) {
		case AbsDownloadManager.STATE_PAUSED:
			return R.string.download_state_paused;
		case AbsDownloadManager.STATE_PREPARE:
			return R.string.download_state_prepare;
		case AbsDownloadManager.STATE_WAIT:
			return R.string.download_state_wait;
		// Any other state falls back to the downloading text. bind never asks for
		// STATE_DOWNLOADING or STATE_COMPLETE here.
		default:
			return R.string.download_state_downloading;
		}
	}

	/** The rows on screen by task id, so progress reaches the right one. */
	static class Holders {
		private final Map<Long, DownloadHolder> byId = new HashMap<Long, DownloadHolder>();

		void put(DownloadHolder holder, long id) {
			// The row's old entry is dropped first, so a recycled row is listed only under its new
			// id. This works because getView calls put before bind updates holder.id.
			byId.remove(holder.id);
			byId.put(id, holder);
		}

		DownloadHolder findById(long id) {
			DownloadHolder h = byId.get(id);
			// The id check drops an entry whose row has since been rebound to another task.
			return h != null && h.id == id ? h : null;
		}
	}
}
