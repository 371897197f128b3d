// Stand-in for the Umeng feedback SDK's FeedbackPush (not served): claims the push messages that
// carry a developer's reply ({"type":"dev_reply","content":...}).
package com.umeng.fb.push;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class FeedbackPush {

	private static FeedbackPush instance;

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush();
		}
		return instance;
	}

	/** @return true when the intent's body is a feedback reply */
	public boolean onFBMessage(Intent intent) {
		String body = intent.getStringExtra("body");
		if (body == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(body);
			return "dev_reply".equals(json.optString("type"));
		} catch (Exception e) {
			return false;
		}
	}
}
