/*
 * Turns one Statise into a JSON string and posts it as a form to the configured address.
 * sendStatise calls getStatise, which builds the JSON in getStatiseData from the record, the
 * settings held by LansavikStatistics and the platform's Build values. The JSON travels in the
 * UserData field beside LogType and SubType, and the boolean result tells StatiseController
 * whether the record may be deleted.
 */
package com.lansavik.sta.sta;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lansavik.sta.sta.uuid.UuidGen;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.android.PkgUtils;

public class StSender {
    private Context mContext;
    private LansavikStatistics mMgySt;

    private int mVersionCode;

    public StSender(Context context) {
        this.mContext = context;
        mMgySt = LansavikStatistics.getInstance();
        // The version code is read once per sender and reused for every record it sends.
        mVersionCode = PkgUtils.getVersionCode(mContext);
    }

    public boolean sendStatise(Statise st) {
        boolean result = true;
        String data = getStatise(st);
        // When no payload is produced nothing is posted, yet result stays true, so the caller
        // treats the record as sent.
        if (data == null) {
            if (LansavikStatistics.getInstance().isDebug()) {
                Log.e("STS", "st error");
            }
        } else {
            String logType = st.logType;
            String subType = st.subType;

            HttpDataFetch http = new HttpDataFetch();
            List<NameValuePair> list = HttpDataFetch.createNameValuePairs(
                    new String[] { "LogType", "SubType", "UserData" },
                    new String[] { logType, subType, data });
            String url = mMgySt.getUrl();
            Response resp = http.httpPost(0, url, list, true);
            if (resp != null) {
                if (LansavikStatistics.getInstance().isDebug()) {
                    Log.d("STS", "st code " + resp.getStatusCode());
                }
            } else {
                if (LansavikStatistics.getInstance().isDebug()) {
                    Log.d("STS", "st no response");
                }
            }

            // Only status 200 counts as delivered; a missing response or any other code, such as
            // 500 or 302, returns false and the record stays stored for a later attempt.
            if (resp == null || resp.getStatusCode() != 200) {
                result = false;
            }
        }
        return result;
    }

    private String getStatise(Statise st) {
        String data = null;
        try {
            data = getStatiseData(st);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private String getStatiseData(Statise st) throws JSONException {
        JsonObject json = new JsonObject();
        // Fixed fields come first, keyed by the strings held in BigDaddy; the MODEL key carries
        // getDevice() while PHONETYPE carries Build.MODEL.
        json.addProperty(BigDaddy.DISNUM, st.disnum);
        json.addProperty(BigDaddy.ANDROIDID, mMgySt.getAndroidId());
        json.addProperty(BigDaddy.MODEL, getDevice());
        json.addProperty(BigDaddy.VERSION, mVersionCode);
        json.addProperty(BigDaddy.PHONETYPE, Build.MODEL);
        json.addProperty(BigDaddy.SDKVERSION, Build.VERSION.SDK_INT);
        json.addProperty(BigDaddy.UUID, UuidGen.gen(mContext));

        json.addProperty(BigDaddy.EVENT, st.eventType);
        if (st.eventLabel != null) {
        }
        json.addProperty(BigDaddy.TIME, st.time);
        
        json.addProperty(BigDaddy.NET, st.net);
        // Extra entries are added after the fixed fields as strings; a key equal to a fixed key
        // replaces that value, and a null value becomes the text "null".
        Map<String, ?> map = st.map;
        if (map != null) {
            Set<? extends Map.Entry<String, ?>> entrys = map.entrySet();
            for (Map.Entry<String, ?> entry : entrys) {
				String key = entry.getKey();
				Object value = entry.getValue();
                json.addProperty(key, String.valueOf(value));
            }
        }
        return json.toString();
    }

    private String getDevice() {
        LansavikStatistics ms = LansavikStatistics.getInstance();
        String device = ms.getDevice();
        // An empty configured device name falls back to the platform's Build.DEVICE.
        if (TextUtils.isEmpty(device)) {
            device = Build.DEVICE;
        }
        return device;
    }

}
