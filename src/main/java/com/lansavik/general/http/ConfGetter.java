/*
 * Fetches the same key/value configuration as AsyncConfGetter, but synchronously on the calling
 * thread. The caller supplies the product code, and the cache is optional. With needCache set, a
 * fresh cache file skips the network, and a non-empty 200 response body is written back to it. The
 * ckey/cvalue JSON list is turned into a HashMap, which is empty when nothing could be fetched or
 * parsed.
 */
package com.lansavik.general.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lansavik.general.MetaData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

import z.hol.gq.GsonQuick;
import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.android.PhoneState;
import z.hol.utils.android.PkgUtils;

/**
 * Description: 业务下发配置(同步)
 * Detail: 用于轻量级拉取服务端下发的配置信息，使用一个Map保存配置
 */
public class ConfGetter {

    public static final String API = "http://api.example/config/get";


    private Context mContext;
    private final String mCode;
    private final String mCid;
    private final int mVersionCode;
    private final String mImei;
    private final boolean mNeedCache;
    private SimpleFileCache mCache;

    /**
     * Throws IllegalArgumentException when code is empty.
     */
    public ConfGetter(Context context, String code, boolean needCache) {
        mContext = context.getApplicationContext();
        mCode = code;
        mNeedCache = needCache;
        if (TextUtils.isEmpty(mCode)) {
            throw new IllegalArgumentException("code must not be blank. code: " + mCode);
        }
        mImei = PhoneState.get(mContext).getPhoneId();
        mCid = String.valueOf(MetaData.getAppDisNum(mContext, "xinyi_id", MetaData.DEFAULT_DIS_NUM));
        mVersionCode = PkgUtils.getVersionCode(mContext);

        // mCache stays null without needCache; every later use checks mNeedCache first.
        if (mNeedCache) {
            mCache = new SimpleFileCache(mContext, ".conf.cache", SimpleFileCache.DEFAULT_INTERVAL);
        }
    }

    /**
     * Blocks while the cache is read and the HTTP request runs.
     */
    public HashMap<String, String> get() {
        return doInBackground();
    }

    protected HashMap<String, String> doInBackground() {
        String data = null;
        if (mNeedCache) {
            data = mCache.get();
        }
        if (TextUtils.isEmpty(data)) {
            HttpDataFetch http = new HttpDataFetch();
            List<NameValuePair> param = HttpDataFetch.createNameValuePairs(
                    new String[] { "productcode", "cid", "version", "pcid" },
                    new String[] { mCode, mCid, String.valueOf(mVersionCode), mImei });
            Response resp = http.httpGet(0, API, param);
            if (resp != null && resp.getStatusCode() == 200) {
                String json = resp.getUtf8ContentString();
                if (!TextUtils.isEmpty(json)) {
                    if (mNeedCache) {
                        mCache.write(json);
                    }
                    data = json;
                }
            }
        }

        HashMap<String, String> confMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(data)) {
            // The element type ConfItem is handed to GsonQuick.toList to describe each list item.
            Type type = new TypeToken<ConfItem>() {
            }.getType();
            List<ConfItem> confs = GsonQuick.toList(data, type);
            if (confs != null) {
                for (ConfItem item : confs) {
                    // For duplicate keys, the last item wins.
                    confMap.put(item.key, item.value);
                }
            }
        }

        return confMap;
    }

    private static class ConfItem {
        @SerializedName("ckey")
        public String key;
        @SerializedName("cvalue")
        public String value;
    }

}
