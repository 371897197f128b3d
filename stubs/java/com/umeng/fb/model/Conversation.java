// Stand-in for the Umeng feedback SDK's Conversation (not served): the replies exchanged with the
// developer, oldest first.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private final List<Reply> replies = new ArrayList<Reply>();

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addReply(Reply reply) {
		replies.add(reply);
	}
}
