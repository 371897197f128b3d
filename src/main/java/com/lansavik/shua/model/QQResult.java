/*
 * Builds a risk label from a JSON scan result, defaulting to SAFE. A non-safe label is reset to
 * SAFE when the result carries an empty "packlist".
 */
package com.lansavik.shua.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QQResult {

	public static final String LOW_RISK = "lowrisk";
	public static final String MID_RISK = "midrisk";
	public static final String VIRUS = "virus";
	public static final String SAFE = "safe";

	public String safeType = SAFE;

	/**
	 * Unlike the JSONObject overload, malformed text throws JSONException instead of returning
	 * null.
	 */
	public static QQResult fromJson(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		return fromJson(obj);
	}

	/**
	 * A null object gives null. A missing "safetype" gives SAFE. "packlist" present but empty
	 * forces SAFE, while a missing "packlist" keeps whatever label was read. The comparison with
	 * SAFE is case-sensitive.
	 */
	public static QQResult fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}

		QQResult result = new QQResult();
		result.safeType = json.optString("safetype", SAFE);

		JSONArray list = json.optJSONArray("packlist");
		if (list != null) {
			if(!result.safeType.equals(SAFE)&&list.length()==0)
				result.safeType=SAFE;
		}

		return result;
	}

}
