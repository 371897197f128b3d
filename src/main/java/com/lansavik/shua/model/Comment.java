package com.lansavik.shua.model;

/**
 * One comment on a ROM, as the server lists it.
 */
public class Comment {
	public long id;
	public long romid;
	public String account;
	public String nickname;
	public String content;
	public String time;
}
