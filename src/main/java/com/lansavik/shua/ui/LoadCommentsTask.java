/*
 * Pages comments into CommentListActivity. onPreExecute marks the activity's page state as
 * loading, doInBackground asks for the page after page.page, and onPostExecute advances that
 * counter, wraps each Comment in a CommentModel and switches the list's end loading on or off.
 */
package com.lansavik.shua.ui;

import android.os.AsyncTask;

import com.fenvazo.android.model.PagedData;
import com.lansavik.shua.R;
import com.lansavik.shua.model.Comment;
import com.lansavik.shua.model.CommentModel;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.view.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the page after the comment list's current one from the server and appends it; the
 * list loads further pages at its end until the server's last page is in.
 */
class LoadCommentsTask extends AsyncTask<Void, Void, PagedData<Comment>> {

	static final int PAGE_SIZE = 10;

	private final CommentListActivity activity;

	LoadCommentsTask(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Cleared again in onPostExecute, on success and failure alike.
		activity.page.loading = true;
	}

	@Override
	protected PagedData<Comment> doInBackground(Void... params) {
		return HttpHelper.getInstance(activity).getCommentList(activity.id, activity.page.page + 1, PAGE_SIZE);
	}

	@Override
	protected void onPostExecute(PagedData<Comment> result) {
		activity.page.loading = false;
		activity.listView.loadComplete();
		// A null result leaves page.page unchanged, so the next load asks for the same page again.
		if (result == null) {
			activity.showToast(R.string.toast_comment_load_error);
			return;
		}
		activity.page.page++;
		List<CommentModel> more = new ArrayList<CommentModel>();
		if (result.data != null) {
			for (Comment c : result.data) {
				more.add(new CommentModel(c));
			}
		}
		// The first loaded page creates and attaches the adapter; later pages append to it.
		if (activity.adapter == null) {
			activity.adapter = new CommentListAdapter(activity, more);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.addAll(more);
		}
		if (result.isDataEmpty() || result.noMoreData()) {
			activity.listView.disableLoading();
		} else {
			activity.listView.enableLoading();
		}
	}
}
