package com.lansavik.shua.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recovery facts saved in the flash config: the version in place (recoveryVersion), the
 * recovery's sdcard device (rsd) and rv, a JSON object of recovery key to the version that the
 * server gave for it.
 */
public class RecoveryInfo {
	public String recoveryVersion;
	public String rsd;
	public String rv;

	/** The version known for the recovery key, or null. */
	public String getRecoveryVersion(String key) {
		if (rv == null || key == null) {
			return null;
		}
		try {
			return new JSONObject(rv).optString(key, null);
		} catch (JSONException e) {
			return null;
		}
	}
}
