/*
 * Holds the outcome of an update check parsed from a server JSON response, using one state code
 * that both the normal and the forced flag read and write. Both static parsers read the "data"
 * object and raise needUpdate when the server's VersionCode is above the installed app's version
 * code. They set the normal flag before the force flag, so a forced update always wins. A missing
 * or null "data" gives a no-update result, and the V2 parser also turns unparsable JSON into
 * no-update and keeps the update text, hash and version code.
 */
package com.lansavik.shua.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import z.hol.utils.android.PkgUtils;

public class UpdateResult {

    /**
     * The states are ordered so that needUpdate() treats both 1 and 2 as needing an update.
     */
    public static final int STATE_NO_UPDATE = 0, STATE_NORMAL_UPDATE = 1, STATE_FORCE_UPDATE = 2;

    public int state;
    public String versionName;
    public String updateInfo;
    public String url;
    public String hash;
    public int versionCode;

    /**
     * Returns true for both normal and forced updates because it tests state > 0.
     */
    public boolean needUpdate() {
        return state>0;
    }

    /**
     * Overwrites state with 0 or 1 either way, so calling it after needForceUpdate(true) would
     * drop the forced state.
     */
    public boolean needUpdate(boolean b) {
        state = b ? STATE_NORMAL_UPDATE : STATE_NO_UPDATE;
        return b;
    }


    public boolean needForceUpdate() {
        return state == STATE_FORCE_UPDATE;
    }

    /**
     * Only raises state to forced; passing false leaves the current state unchanged, which is why
     * it must be called after needUpdate(boolean).
     */
    public boolean needForceUpdate(boolean b) {
        if (b) {
            state = STATE_FORCE_UPDATE;
        }
        return b;
    }

    @Override
    public String toString() {
        return "UpdateResult [state=" + state + ", versionName=" + versionName + ", versionCode=" + versionCode
                + ", url=" + url + "]";
    }

    /**
     * A missing DownUrl throws JSONException from getString, while the other fields fall back to
     * defaults; malformed JSON also throws here, unlike in the V2 parser.
     */
    public static UpdateResult parseUpdateResult(Context context, String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        UpdateResult info;
        if (obj.has("data") && !obj.isNull("data")) {
            JSONObject data = obj.optJSONObject("data");
            boolean needUpdate = data.optBoolean("needUpdate", false);
            boolean force = data.optBoolean("ForceUpdate", false);
            int versionCode = data.optInt("VersionCode", -1);
            String versionName = data.optString("Version", null);
            String url = data.getString("DownUrl");
            // -1 means VersionCode was absent. With installed version 12 and server version 15,
            // needUpdate becomes true even when the server flag is false; a server version of 10
            // leaves the flag as sent.
            if (versionCode != -1) {
                if (PkgUtils.getVersionCode(context) < versionCode) {
                    needUpdate = true;
                }
            }
            info = new UpdateResult();
            info.needUpdate(needUpdate);
            // Applied after needUpdate, so ForceUpdate true sets state 2 even when needUpdate is
            // false.
            info.needForceUpdate(force);
            info.versionName = versionName;
            info.url = url;
        } else {
            info = new UpdateResult();
            info.needUpdate(false);
        }
        return info;
    }

    public static UpdateResult parseUpdateResultV2(Context context, String json) throws JSONException {
        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (Exception ex) {
            UpdateResult rs = new UpdateResult();
            rs.needUpdate(false);
            return rs;
        }
        UpdateResult info;
        if (obj.has("data") && !obj.isNull("data")) {
            JSONObject data = obj.optJSONObject("data");
            boolean needUpdate = data.optBoolean("needUpdate", false);
            boolean force = data.optBoolean("ForceUpdate", false);
            int versionCode = data.optInt("VersionCode", -1);
            String versionName = data.optString("Version", null);
            // optString without a fallback yields an empty string when the key is absent, as it
            // does for Hash below.
            String updateInfo = data.optString("UpdateInfoHtml");
            String url = data.getString("DownUrl");
            if (versionCode != -1) {
                if (PkgUtils.getVersionCode(context) < versionCode) {
                    needUpdate = true;
                }
            }
            String hash = data.optString("Hash");
            info = new UpdateResult();
            info.needUpdate(needUpdate);
            info.needForceUpdate(force);
            info.versionName = versionName;
            info.updateInfo = updateInfo;
            info.url = url;
            info.hash = hash;
            // The raw server VersionCode is stored, including -1 when the key was absent.
            info.versionCode = versionCode;
        } else {
            info = new UpdateResult();
            info.needUpdate(false);
        }
        return info;
    }
}
