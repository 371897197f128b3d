/*
 * Shows the comments of one item in a list that loads more on demand. The page state, item id and
 * any comments already fetched come in as intent extras, and checkValid needs both a valid id and
 * a page. initViews sets up the list and starts loading through CommentLoadListener. onCreate then
 * attaches the passed comments and scrolls to the last one. Destroying the screen cancels the
 * latest load task.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lansavik.shua.R;
import com.lansavik.shua.model.CommentModel;
import com.lansavik.shua.util.PageParams;
import com.lansavik.shua.view.DynamicLoadingListView;
import com.lansavik.shua.view.LoadingListener;
import com.lansavik.shua.view.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

import z.hol.utils.TaskUtils;

public class CommentListActivity extends BaseTitleActivity {

	public static void start(Context context, PageParams page, long id,
			ArrayList<CommentModel> commentList) {
		Intent intent = new Intent(context, CommentListActivity.class);
		intent.putExtra("page", page);
		intent.putExtra("id", id);
		intent.putExtra("comment_list", commentList);
		context.startActivity(intent);
	}

	PageParams page;
	long id;
	LoadCommentsTask loadTask;
	DynamicLoadingListView listView;
	private LoadingListener loadListener = new CommentLoadListener(this);
	CommentListAdapter adapter;
	private List<CommentModel> commentList;

	/**
	 * Each call replaces loadTask, so only the most recent task is cancelled in onDestroy.
	 */
	void loadComments() {
		loadTask = new LoadCommentsTask(this);
		loadTask.execute();
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_comment_list);
		setTitleText(R.string.rom_comment);
		listView = (DynamicLoadingListView) findViewById(android.R.id.list);
		listView.setLoadingListener(loadListener);
		listView.startLoading();
	}

	@Override
	protected final boolean checkValid() {
		Intent intent = getIntent();
		page = (PageParams) intent.getSerializableExtra("page");
		id = intent.getLongExtra("id", -1);
		commentList = (List<CommentModel>) intent.getSerializableExtra("comment_list");
		if (id != -1 && page != null) {
			// Clears any loading mark carried over in the serialized page state.
			page.loading = false;
			return true;
		}
		return false;
	}

	@Override
	protected final void finishIfInvalid() {
		showToast(R.string.wrong_id);
		super.finishIfInvalid();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views were never built for invalid content, so nothing else may run.
		if (!isContentValid()) {
			return;
		}
		// A null or empty list leaves the view without an adapter.
		if (commentList != null && !commentList.isEmpty()) {
			adapter = new CommentListAdapter(activity, commentList);
			listView.setAdapter(adapter);
		}
		if (adapter != null) {
			// Selects the last item, for example position 19 when 20 comments were passed.
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(loadTask);
	}
}
