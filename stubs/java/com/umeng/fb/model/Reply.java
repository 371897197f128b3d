// Stand-in for the Umeng feedback SDK's Reply (not served): one message of a feedback conversation.
package com.umeng.fb.model;

public class Reply {

	/** "dev_reply" for the developer's replies, "user_reply" for the user's. */
	public String type;
	public String content;
	public long created_at;

	public Reply(String type, String content, long createdAt) {
		this.type = type;
		this.content = content;
		this.created_at = createdAt;
	}
}
