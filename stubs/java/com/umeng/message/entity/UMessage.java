// Stand-in for the Umeng push SDK's UMessage (not served): a push message read from its JSON body.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

	public String title;
	public String text;
	public String custom;
	public Map<String, String> extra = new HashMap<String, String>();

	/** Reads title, text, custom and the "extra" string map; throws when the body is no message. */
	public UMessage(JSONObject json) throws JSONException {
		JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
		title = body.optString("title", null);
		text = body.optString("text", null);
		custom = body.optString("custom", null);
		if (title == null && text == null && custom == null && !json.has("extra")) {
			throw new JSONException("no push message: " + json);
		}
		JSONObject ex = json.optJSONObject("extra");
		if (ex != null) {
			for (Iterator<String> keys = ex.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, ex.optString(key));
			}
		}
	}
}
