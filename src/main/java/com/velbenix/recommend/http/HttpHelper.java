/*
 * Fetches paged promotion lists of apps and caches each distinct query on disk. getPromoList first
 * adds the English suffix to the type unless the locale is Chinese. It then looks in a
 * SimpleFileCache keyed by the query parameters, and only on a miss sends an HTTP GET carrying the
 * product and device fields set up in initCommenData. A successful body is written back to the
 * cache and parsed with Gson into PagedData. A body that fails to parse blanks the cache so the
 * next call goes back to the network.
 */
package com.velbenix.recommend.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.baseui.helper.Product;
import com.lansavik.general.MetaData;
import com.lansavik.general.helper.Logger;
import com.lansavik.general.http.SimpleFileCache;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

import z.hol.gq.GsonQuick;
import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.android.PkgUtils;

public class HttpHelper implements HttpSender {

    /**
     * Created on the first getInstance call and reused afterwards; it holds the application
     * context rather than the caller's.
     */
    private static HttpHelper sInstance;

    public static final String TYPE_MASTER_ALL = "master_all";

    private Context mContext;
    private String mProductCode = null;
    private String mImei = null;
    private String model = null;
    private String mPhoneType = null;
    private static String Device = null;
    private int mVersionCode = 0;
    /**
     * Channel number read from the app's metadata and sent as the channelid parameter.
     */
    private int mDisNum = 0;

    private HttpHelper(Context ctx) {
        mContext = ctx.getApplicationContext();
        mProductCode = Product.PRODUCT_CODE;
        initCommenData();
    }

    public static HttpHelper getInstance(Context ctx) {
        if (sInstance == null) {
            // Passing the application context keeps the singleton from holding on to a calling
            // Activity.
            sInstance = new HttpHelper(ctx.getApplicationContext());
        }
        return sInstance;
    }

    public static boolean isLangZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * Runs only from the constructor, so the version code, model and channel number are fixed for
     * the life of the singleton.
     */
    private void initCommenData() {
        mImei = "";
        mPhoneType = "";
        model = Build.MODEL;
        mVersionCode = PkgUtils.getVersionCode(mContext);
        Device = Build.DEVICE;
        mDisNum = MetaData.getAppDisNum(mContext);
    }

    /**
     * Serves from a file cache per type, category, class, page and page size for 12 hours
     * (12*60*60*1000 = 43,200,000 ms) before going to the network. Returns null when there is no
     * data or the JSON is bad.
     */
    @Override
    public PagedData<AppInfo> getPromoList(String type, long cateId, int appClass, int page,
            int pageSize, String from) {
        // Suffixing before the cache key is built keeps Chinese and English results in separate
        // cache files; for example, "rootmob_moretools" on an English device becomes
        // "rootmob_moretools_en".
        type = getLangPromoType(type);
        // Example key: type "rootmob_moretools_en", cateId 0, appClass 1, page 1 and pageSize 20
        // give ".pro.list.rootmob_moretools_en.0.1.1.20"; from is not part of the key, so calls
        // that differ only in from share one entry.
        SimpleFileCache cache = new SimpleFileCache(mContext,
                ".pro.list." + type + "." + cateId + "." + appClass + "." + page + "." + pageSize,
                12 * 60 * 60 * 1000);
        String json = cache.get();
        if (Logger.isDebug()) {
            Logger.get().d("mProductCode" + mProductCode);
        }
        // The network is queried only when the cache gives back null or an empty string.
        if (TextUtils.isEmpty(json)) {
            HttpDataFetch http = new HttpDataFetch();
            List<NameValuePair> values = HttpDataFetch.createNameValuePairs(
                    new String[] {"type", "cid", "appclass", "pagesize", "pageno", "from",
                            "productcode", "versioncode", "channelid"},
                    new String[] {type, String.valueOf(cateId), String.valueOf(appClass),
                            String.valueOf(pageSize), String.valueOf(page), from, mProductCode,
                            String.valueOf(mVersionCode), String.valueOf(mDisNum)
                    });
            Response response = http.httpGet(0,
                    "https://api.appstore.example/v2/app/promolist", values);
            // A null response or any status other than 200 leaves json empty, so the method
            // returns null.
            if (isResponseAvailable(response)) {
                json = response.getUtf8ContentString();
                // Empty bodies are not cached, so the next call asks the server again.
                if (!TextUtils.isEmpty(json)) {
                    cache.write(json);
                }
            }
        }

        PagedData<AppInfo> result = null;
        if (!TextUtils.isEmpty(json)) {
            if (Logger.isDebug()) {
                Logger.get().d("promo" + json);
            }
            try {
                result = (PagedData<AppInfo>) GsonQuick.toObject(json, getPageAppType());
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
                if (cache != null) {
                    // Blanking the entry makes the next call's isEmpty check go to the network
                    // instead of reparsing the same bad JSON.
                    cache.write("");
                }
            }
        }
        return result;
    }

    private boolean isResponseAvailable(Response r) {
        // Only 200 counts as success; other 2xx codes such as 204 are treated as failures.
        return r != null && r.getStatusCode() == 200;
    }

    private Type getPageAppType() {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds PagedData
        // with AppInfo elements rather than plain maps.
        return new TypeToken<PagedData<AppInfo>>() {
        }.getType();
    }

    public String getLangPromoType(String type) {
        boolean zh = isLangZh(mContext);
        if (!zh) {
            type = type + EN_SUFFIX;
        }

        return type;
    }

}
