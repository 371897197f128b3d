/*
 * Shows one Comment per row of a list, filling each row with the comment's nickname, time and
 * content from the list given to the constructor.
 */
package com.lansavik.shua.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.model.Comment;

import java.util.List;

/**
 * A ROM's comments: who wrote it, when, and the text. Later pages are appended to the list.
 */
public class CommentAdapter extends ArrayAdapter<Comment> {

	public CommentAdapter(Context context, List<Comment> comments) {
		// Resource 0 is passed because getView inflates its own row layout, so the adapter's
		// default layout is never used.
		super(context, 0, comments);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its three texts are set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_rom_comment, parent, false);
		}
		Comment comment = getItem(position);
		((TextView) convertView.findViewById(R.id.comment_user)).setText(comment.nickname);
		((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.time);
		((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
		return convertView;
	}
}
