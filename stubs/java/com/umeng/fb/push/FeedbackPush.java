// Stand-in for the Umeng feedback SDK's FeedbackPush (not served): claims the push messages that
// carry a developer's reply ({"type":"dev_reply","content":...}) and adds them to the conversation.
package com.umeng.fb.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import org.json.JSONObject;

public class FeedbackPush {

	private static FeedbackPush instance;
	private final Conversation conversation = new Conversation();

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush();
		}
		return instance;
	}

	public Conversation getConversation() {
		return conversation;
	}

	/** @return true when the intent's body is a feedback reply, which is then kept */
	public boolean onFBMessage(Intent intent) {
		String body = intent.getStringExtra("body");
		if (body == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(body);
			if (!"dev_reply".equals(json.optString("type"))) {
				return false;
			}
			conversation.addReply(new Reply("dev_reply", json.optString("content"),
					json.optLong("created_at", System.currentTimeMillis())));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
