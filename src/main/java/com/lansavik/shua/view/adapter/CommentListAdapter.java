/*
 * Lists a ROM's comments in a list view and keeps the caller's list itself, so addAll can grow it
 * page by page and redraw. Each row shows the author, which is the nickname or, when that is null
 * or empty, the account, followed by the time and the text.
 */
package com.lansavik.shua.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.CommentModel;

import java.util.List;

/**
 * Rows of a ROM's comments: who wrote it (nickname, else account), when, and the text.
 */
public class CommentListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<CommentModel> comments;

	public CommentListAdapter(Activity activity, List<CommentModel> comments) {
		this.activity = activity;
		// The list is kept, not copied, so addAll also changes the list the caller passed in.
		this.comments = comments;
	}

	/** Appends a further page of comments. */
	public void addAll(List<CommentModel> more) {
		comments.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentModel getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the comment's own id, not its position, so an id stays with its comment when
		// pages are appended.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_comment_list, parent, false);
		}
		CommentModel comment = getItem(position);
		((TextView) view.findViewById(R.id.comment_author)).setText(
				TextUtils.isEmpty(comment.nickname) ? comment.account : comment.nickname);
		((TextView) view.findViewById(R.id.comment_time)).setText(comment.time);
		((TextView) view.findViewById(R.id.comment_content)).setText(comment.content);
		return view;
	}
}
