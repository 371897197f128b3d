/*
 * Parses the server's update-check JSON into a version, a download URL and an update state of
 * none, normal or forced. Both parsers treat a missing or null data object as no update. Otherwise
 * they read the flags, raise needUpdate when the server's version code exceeds the installed one,
 * and then let the force flag override the state. The V2 parser also keeps the update notes, hash
 * and version code.
 */
package com.velbenix.recommend.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import z.hol.utils.android.PkgUtils;

public class UpdateResult {
    public static final int STATE_NO_UPDATE = 0;
    public static final int STATE_NORMAL_UPDATE = 1;
    public static final int STATE_FORCE_UPDATE = 2;

    public String versionName;
    /**
     * Holds one of the STATE_ constants; a higher value means a stronger update requirement.
     */
    public int state;
    public String url;
    public String updateInfo;
    public String hash;
    public int versionCode;

    public static UpdateResult parseUpdateResult(Context context, String json)
            throws JSONException {
        UpdateResult result = null;
        JSONObject root = new JSONObject(json);
        if (!root.has("data") || root.isNull("data")) {
            result = new UpdateResult();
            result.needUpdate(false);
        } else {
            JSONObject dataObj = root.optJSONObject("data");
            boolean needUpdate = dataObj.optBoolean("needUpdate", false);
            boolean forceUpdate = dataObj.optBoolean(getForceString(), false);
            // -1 marks an absent or non-numeric code and turns the version comparison off.
            int versionCode = dataObj.optInt("VersionCode", -1);
            String versionName = dataObj.optString("Version", null);
            // Unlike the opt calls, getString throws JSONException when DownUrl is absent, so data
            // without it fails the whole parse.
            String updateUrl = dataObj.getString("DownUrl");
            // For example, installed version 12 and server version 15 set needUpdate even when the
            // server's own needUpdate flag is false.
            if (versionCode != -1 && PkgUtils.getVersionCode(context) < versionCode)
                needUpdate = true;
            result = new UpdateResult();
            // Order matters here: needUpdate sets state to 0 or 1 and needForceUpdate can only
            // raise it to 2, so the reverse order would lose the forced state.
            result.needUpdate(needUpdate);
            result.needForceUpdate(forceUpdate);
            result.versionName = versionName;
            result.url = updateUrl;
        }
        return result;
    }

    public static UpdateResult parseUpdateResultV2(Context context, String json)
            throws JSONException {
        UpdateResult result = null;
        JSONObject root = new JSONObject(json);
        if (!root.has("data") || root.isNull("data")) {
            result = new UpdateResult();
            result.needUpdate(false);
        } else {
            JSONObject dataObj = root.optJSONObject("data");
            boolean needUpdate = dataObj.optBoolean("needUpdate", false);
            boolean forceUpdate = dataObj.optBoolean(getForceString(), false);
            int versionCode = dataObj.optInt("VersionCode", -1);
            String versionName = dataObj.optString("Version", null);
            // optString without a fallback returns an empty string, not null, when the key is
            // absent.
            String updateInfon = dataObj.optString("UpdateInfoHtml");
            String updateUrl = dataObj.getString("DownUrl");
            if (versionCode != -1 && PkgUtils.getVersionCode(context) < versionCode)
                needUpdate = true;
            String hash = dataObj.optString("Hash");
            result = new UpdateResult();
            result.needUpdate(needUpdate);
            result.needForceUpdate(forceUpdate);
            result.versionName = versionName;
            result.updateInfo = updateInfon;
            result.url = updateUrl;
            result.hash = hash;
            // Only V2 stores versionCode; parseUpdateResult leaves it at 0.
            result.versionCode = versionCode;
        }
        return result;
    }

    // Builds the JSON key for the force-update flag, skipping every fourth filler character
    public static String getForceString() {
        char[] cs = new char[] {
                'F', 'o', 'r', '1', 'c', 'e', 'U', '2', 'p', 'd', 'a', '3', 't', 'e'
        };
        StringBuilder strb = new StringBuilder(32);
        for (int i = 0; i < cs.length; i++) {
            // i % 4 == 3 picks indices 3, 7 and 11, so 11 of the 14 characters are kept in their
            // order.
            if (i % 4 != 3) {
                strb.append(cs[i]);
            }
        }
        return strb.toString();
    }

    public boolean needUpdate() {
        return state > STATE_NO_UPDATE;
    }

    public boolean needUpdate(boolean needUpdate) {
        state = needUpdate ? STATE_NORMAL_UPDATE : STATE_NO_UPDATE;
        return needUpdate;
    }

    public boolean needForceUpdate() {
        return state == STATE_FORCE_UPDATE;
    }

    public boolean needForceUpdate(boolean fu) {
        // false leaves state unchanged, so this setter can never lower a state that is already
        // forced.
        if (fu)
            state = STATE_FORCE_UPDATE;
        return fu;
    }

    @Override
    public String toString() {
        return "UpdateResult [state=" + state + ", versionName=" + versionName + ", versionCode="
                + versionCode + ", url=" + url + "]";
    }

}
