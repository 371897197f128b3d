/*
 * Fetches key/value configuration on a background AsyncTask and hands it to a listener on
 * completion. The constructor reads the product code, channel id, version code and phone id once.
 * The task returns the private file cache's content while it is still fresh; otherwise it issues a
 * GET to API and caches a non-empty 200 response body. The JSON list of ckey/cvalue items becomes
 * a HashMap, which is empty when no data could be obtained.
 */
package com.lansavik.general.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lansavik.general.MetaData;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

import z.hol.gq.GsonQuick;
import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.ThreadUtils;
import z.hol.utils.android.PhoneState;
import z.hol.utils.android.PkgUtils;

/**
 * Description: 异步拉取配置信息
 * Detail: 异步拉取配置信息,需要设置监听器
 */
public class AsyncConfGetter {

    public static final String API = "http://api.example/config/get";

    private final String mCode;
    private final String mCid;
    private final int mVersionCode;
    private final String mImei;
    private GetTask mTask;
    private Context mContext;
    private OnConfGetted mOnConfGetted;
    private SimpleFileCache mCache;

    public interface OnConfGetted {
        /**
         * 拉取完成后回调，通过conf.get("key")获取配置信息
         */
        void onConfGettd(HashMap<String, String> conf);
    }

    /**
     * Throws IllegalArgumentException when the product_code metadata is empty, so the object is
     * never created without a code.
     */
    public AsyncConfGetter(Context context) {
        mContext = context.getApplicationContext();
        mCode = MetaData.getAppMetaValue(context, "product_code", "");
        if (TextUtils.isEmpty(mCode)) {
            throw new IllegalArgumentException("code must not be blank. code: " + mCode);
        }
        mImei = PhoneState.get(mContext).getPhoneId();
        mCid = String.valueOf(MetaData.getAppDisNum(mContext, "xinyi_id", MetaData.DEFAULT_DIS_NUM));
        mVersionCode = PkgUtils.getVersionCode(mContext);

        // This uses the same cache file name as ConfGetter, so both read and refresh one shared
        // file.
        mCache = new SimpleFileCache(mContext, ".conf.cache", SimpleFileCache.DEFAULT_INTERVAL);
    }

    public void setConfGettedCallback(OnConfGetted getted) {
        mOnConfGetted = getted;
    }

    /**
     * Starts a new GetTask only when ThreadUtils reports no running task. A call made while one
     * runs gets no separate callback; the running task's result is delivered.
     */
    public void get() {
        if (!ThreadUtils.isAsyncTaskRunning(mTask)) {
            mTask = new GetTask();
            ThreadUtils.compatAsyncTaskExecute(mTask);
        }
    }

    /**
     * Maps each JSON element's ckey/cvalue fields.
     */
    private static class ConfItem {
        @SerializedName("ckey")
        public String key;
        @SerializedName("cvalue")
        public String value;
    }

    private class GetTask extends AsyncTask<Void, Void, HashMap<String, String>> {

        @Override
        protected HashMap<String, String> doInBackground(Void... params) {
            // The cache's get returns null once the file is older than the interval, which forces
            // a network fetch.
            String data = mCache.get();
            if (TextUtils.isEmpty(data)) {
                HttpDataFetch http = new HttpDataFetch();
                List<NameValuePair> param = HttpDataFetch.createNameValuePairs(
                        new String[] { "productcode", "cid", "version", "pcid" },
                        new String[] { mCode, mCid, String.valueOf(mVersionCode), mImei });
                Response resp = http.httpGet(0, API, param);
                // A non-200 status, a null response or an empty body leaves data empty, so the
                // result is an empty map and nothing is cached.
                if (resp != null && resp.getStatusCode() == 200) {
                    String json = resp.getUtf8ContentString();
                    if (!TextUtils.isEmpty(json)) {
                        mCache.write(json);
                        data = json;
                    }
                }
            }

            HashMap<String, String> confMap = new HashMap<String, String>();
            if (!TextUtils.isEmpty(data)) {
                List<ConfItem> confs = GsonQuick.toList(data, ConfItem.class);
                if (confs != null) {
                    for (ConfItem item : confs) {
                        // For duplicate keys, the later item overwrites the earlier one.
                        confMap.put(item.key, item.value);
                    }
                }
            }

            return confMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            // This runs on the main thread. The listener is read at completion, so one set after
            // get() but before the result arrives still receives it.
            if (mOnConfGetted != null) {
                mOnConfGetted.onConfGettd(result);
            }
        }

    }

}
