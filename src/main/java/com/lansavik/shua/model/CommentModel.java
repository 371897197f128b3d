package com.lansavik.shua.model;

import java.io.Serializable;

/**
 * A ROM comment as the comment list screen keeps it: a server Comment that can travel in an
 * intent.
 */
public class CommentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public String account;
	public String nickname;
	public String content;
	public String time;

	public CommentModel(Comment comment) {
		id = comment.id;
		account = comment.account;
		nickname = comment.nickname;
		content = comment.content;
		time = comment.time;
	}
}
