/*
 * Implements HttpSender as blocking HTTP calls to one server, kept as a single instance that holds
 * the application context. Reads go through get, which keeps a body only on status 200, and are
 * decoded by parse with Gson (RomInfo and AppInfo through the adapters registered in the
 * constructor); writes go through post and are read by apiResult into an ApiResult. Login and
 * token replies also pass through accountResult, which copies the returned account into
 * SettingManager. Several calls reuse others: getFlushCourse reads getRomDetail, getAttachment is
 * getRecovery without an IMEI, and getAppDetail scans one large promo page.
 */
package com.lansavik.shua.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lansavik.shua.model.Ads;
import com.lansavik.shua.model.Comment;
import com.lansavik.shua.model.ExitAppInfo;
import com.lansavik.shua.model.FlushData;
import com.lansavik.shua.model.FlushPlan;
import com.lansavik.shua.model.GameGift;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.model.Splash;
import com.lansavik.shua.model.UpdateResult;
import com.lansavik.shua.util.SettingManager;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import z.hol.gq.GsonQuick;
import z.hol.net.http.HttpDataFetch;
import z.hol.net.http.Response;
import z.hol.utils.android.PkgUtils;

/**
 * The app's server API at http://api.example/ (see stubs/java/stubs/server/StubServer for the paths).
 * Blocking calls: run them off the main thread. A call that gets no usable reply returns null (or
 * false).
 */
public class HttpHelper implements HttpSender {

    /**
     * Every request URL is this prefix followed by a path that starts with a slash.
     */
    public static final String API = "http://api.example";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static HttpHelper sInstance;

    /**
     * Always the application context, so the shared instance holds no Activity; it is used for the
     * version code and SettingManager.
     */
    private final Context mContext;

    private HttpHelper(Context context) {
        mContext = context;
        // Registers the custom RomInfo and AppInfo parsers on the builder that GsonQuick returns,
        // so this must run before parse decodes either type.
        GsonQuick.getGsonBuilder().registerTypeAdapter(RomInfo.class, new RomInfo.RomJsonParse())
                .registerTypeAdapter(AppInfo.class, new AppInfo.AppJsonParse());
    }

    public static synchronized HttpHelper getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (sInstance == null) {
            sInstance = new HttpHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private String get(String path, String[] names, String[] values) {
        // A missing response and any status other than 200 both give null, so callers cannot tell
        // a network failure from a server error.
        Response resp = new HttpDataFetch().httpGet(0, API + path, HttpDataFetch.createNameValuePairs(names, values));
        return resp != null && resp.getStatusCode() == 200 ? resp.getUtf8ContentString() : null;
    }

    private Response post(String path, String[] names, String[] values) {
        List<NameValuePair> params = HttpDataFetch.createNameValuePairs(names, values);
        // Returns the raw Response, which may be null, so apiResult can tell an unreachable server
        // from an error status.
        return new HttpDataFetch().httpPost(0, API + path, params, true);
    }

    private <T> T parse(String json, Type type) {
        // Null or empty bodies, which is what get returns on failure, come back as null without
        // reaching Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonQuick.toObject(json, type);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and reported as null, the same as no reply.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An ApiResult from the reply's JSON; an unreachable server gives null, another status an error
     * with that status.
     */
    private ApiResult apiResult(Response resp) {
        if (resp == null) {
            return null;
        }
        if (resp.getStatusCode() != 200) {
            // The body is not read here; a 500 reply, for example, gives ApiResult(ERROR, 500,
            // null).
            return new ApiResult(ApiResult.ERROR, resp.getStatusCode(), null);
        }
        return ApiResult.fromJson(resp.getUtf8ContentString());
    }

    /**
     * Keeps the logged-in account in SettingManager when the reply carries it (UserFace).
     */
    private ApiResult accountResult(Response resp, String password) {
        ApiResult result = apiResult(resp);
        // Only a successful result is examined; the body is parsed a second time as a plain
        // JSONObject.
        if (result != null && !result.isError()) {
            try {
                JSONObject obj = new JSONObject(resp.getUtf8ContentString());
                // A reply counts as carrying an account only when it has UserFace; any other
                // missing key is stored as an empty string by optString.
                if (obj.has("UserFace")) {
                    SettingManager sm = SettingManager.getInstance(mContext);
                    sm.setUserid(obj.optString("UserId"));
                    sm.setNickName(obj.optString("UserName"));
                    sm.setUserFace(obj.optString("UserFace"));
                    sm.setToken(obj.optString("Token"));
                    sm.setEmail(obj.optString("Email"));
                    // Both callers pass null, so the stored password is left as it was and only
                    // the token keeps the session.
                    if (password != null) {
                        sm.setPassword(password);
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, before any setter runs, so a
                // body that is not JSON leaves the settings unchanged and the result is still
                // returned.
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String str(long v) {
        // int arguments such as page and pageSize widen to long and print the same, e.g. 2 becomes
        // "2".
        return String.valueOf(v);
    }

    // ---- update ----

    @Override
    public UpdateResult checkUpdate() {
        // The server decides whether an update exists from the installed version code sent here.
        String json = get("/update/check", new String[]{"versioncode"},
                new String[]{String.valueOf(PkgUtils.getVersionCode(mContext))});
        if (json == null) {
            return null;
        }
        try {
            // A body that parseUpdateResultV2 cannot read is logged and gives null, like no reply.
            return UpdateResult.parseUpdateResultV2(mContext, json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---- ROMs ----

    private PagedData<RomInfo> romPage(String path, String[] names, String[] values) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds the list's
        // elements as RomInfo rather than plain maps.
        return parse(get(path, names, values), new TypeToken<PagedData<RomInfo>>() {
        }.getType());
    }

    /**
     * The whole catalogue for the device, newest first pages as the server keeps them.
     */
    @Override
    public PagedData<RomInfo> getRomList(String brand, String package_id, String device_id, int page, int pageSize) {
        // Each name sits at the same index as its value in the two arrays, so both must change
        // together.
        return romPage("/rom/list", new String[]{"brand", "package_id", "device_id", "page", "pagesize"},
                new String[]{brand, package_id, device_id, str(page), str(pageSize)});
    }

    /**
     * category is the category's request value (RomCategoryHepler: "new", "hot", a version,
     * a tag; null for all); keyword, when not empty, is the search keyword.
     */
    @Override
    public PagedData<RomInfo> searchRomList(String brand, String keyword, String device_id, String category,
            int page, int pageSize) {
        // Keyword search and category browsing share this path; the keyword is sent under the name
        // "key".
        return romPage("/rom/search", new String[]{"brand", "key", "device_id", "category", "page", "pagesize"},
                new String[]{brand, keyword, device_id, category, str(page), str(pageSize)});
    }

    @Override
    public PagedData<RomInfo> getRecommdList(int page, int pageSize) {
        // Recommendations are the general list with the category fixed to "hot", sent without
        // brand or device.
        return romPage("/rom/list", new String[]{"category", "page", "pagesize"},
                new String[]{"hot", str(page), str(pageSize)});
    }

    @Override
    public RomInfo.Detail getRomDetail(long romId) {
        // A single object rather than a page; null when the request or decoding fails.
        return parse(get("/rom/detail", new String[]{"id"}, new String[]{str(romId)}), RomInfo.Detail.class);
    }

    @Override
    public String getFlushCourse(long rom_id) {
        // Fetches the whole detail on each call and keeps only its course text; null when the
        // detail cannot be had.
        RomInfo.Detail detail = getRomDetail(rom_id);
        return detail == null ? null : detail.course;
    }

    // ---- comments ----

    @Override
    public PagedData<Comment> getCommentList(long appId, int page, int pageSize) {
        // The id is the ROM's id, as RomApi passes it; the reply is decoded as a page of Comment.
        return parse(get("/rom/comments", new String[]{"id", "page", "pagesize"},
                new String[]{str(appId), str(page), str(pageSize)}), new TypeToken<PagedData<Comment>>() {
                }.getType());
    }

    @Override
    public ApiResult addComment(long appId, String account, String content, String tokenKey) {
        // A null result means the server was not reached; an error status comes back as an error
        // ApiResult.
        return apiResult(post("/rom/comment", new String[]{"id", "account", "content", "token"},
                new String[]{str(appId), account, content, tokenKey}));
    }

    // ---- account ----

    @Override
    public ApiResult SendVerifyCode(String mobiles) {
        return apiResult(post("/user/sendcode", new String[]{"mobile"}, new String[]{mobiles}));
    }

    @Override
    public ApiResult getToken(String token) {
        // A successful reply that carries UserFace replaces the stored account and token.
        return accountResult(post("/user/token", new String[]{"token"}, new String[]{token}), null);
    }

    @Override
    public ApiResult login(String user, String psw) {
        // The token keeps the session, so the password itself is not stored on the device.
        return accountResult(post("/user/login", new String[]{"account", "password"}, new String[]{user, psw}), null);
    }

    @Override
    public ApiResult mailRegister(String nickname, String email, String psw) {
        // Registration replies go through apiResult, not accountResult, so nothing is stored even
        // if the reply carries an account.
        return apiResult(post("/user/register", new String[]{"email", "password", "nickname"},
                new String[]{email, psw, nickname}));
    }

    @Override
    public ApiResult phoneRegister(String nickname, String code, String mobile, String psw) {
        // Same path as mailRegister; only the fields sent differ.
        return apiResult(post("/user/register", new String[]{"mobile", "code", "password", "nickname"},
                new String[]{mobile, code, psw, nickname}));
    }

    @Override
    public ApiResult register(String account, String password, String tel) {
        // A third form of the same registration request, with account and phone number.
        return apiResult(post("/user/register", new String[]{"account", "password", "tel"},
                new String[]{account, password, tel}));
    }

    /** Accounts are active once registered: the server has no reactivation. */
    @Override
    public ApiResult reactivate(String email) {
        return apiResult(post("/user/reactivate", new String[]{"email"}, new String[]{email}));
    }

    // ---- promo apps ----

    private PagedData<AppInfo> appPage(String type, int page, int pageSize) {
        // Every promo list is this one path, told apart only by the type parameter.
        return parse(get("/promo/list", new String[]{"type", "page", "pagesize"},
                new String[]{type, str(page), str(pageSize)}), new TypeToken<PagedData<AppInfo>>() {
                }.getType());
    }

    /**
     * The promo list of the type; appid, version and the last argument (the source tag) go along
     * as the server's filters.
     */
    @Override
    public PagedData<AppInfo> getPromoList(String type, long appid, int version, int page, int lines, String imei) {
        return appPage(type, page, lines);
    }

    @Override
    public PagedData<AppInfo> getTryPromoList(String type, long appid, int version, int page, int lines, String imei) {
        // Sends the same request as getPromoList.
        return appPage(type, page, lines);
    }

    @Override
    public PagedData<AppInfo> getRecommendApps(long appId, int page, int pageSize) {
        // The list type is fixed to TYPE_REC_APPS.
        return appPage(TYPE_REC_APPS, page, pageSize);
    }

    @Override
    public PagedData<AppInfo> getSpecialCategoryApps(long categoryId, int page, int pageSize) {
        // The list type is fixed to TYPE_MASTER_ALL.
        return appPage(TYPE_MASTER_ALL, page, pageSize);
    }

    @Override
    public AppInfo getAppDetail(long appId, String packageName) {
        // One request for up to 1000 apps; an app past that first page is never found.
        PagedData<AppInfo> all = appPage(TYPE_MASTER_ALL, 1, 1000);
        if (all != null && all.data != null) {
            for (AppInfo app : all.data) {
                // The first app whose sub id or package name matches wins, so an earlier app with
                // the same sub id is returned even when another app has the requested package.
                if (app != null && (app.getSubId() == appId || TextUtils.equals(packageName, app.getPackageName()))) {
                    return app;
                }
            }
        }
        return null;
    }

    // ---- flashing ----

    @Override
    public FlushPlan getFlushConfig(String imei) {
        String json = get("/flush/config", new String[]{"imei"}, new String[]{imei});
        if (json == null) {
            return null;
        }
        FlushPlan plan = new FlushPlan();
        // A plan that initFromJson rejects is dropped, so callers never get a half-filled plan.
        return plan.initFromJson(json) ? plan : null;
    }

    @Override
    public String getQQScanUrl() {
        // No request is made; this only builds the URL.
        return API + "/scan";
    }

    @Override
    public FlushData getAttachment() {
        // Same reply as getRecovery, with no IMEI sent.
        return getRecovery(null);
    }

    @Override
    public FlushData getRecovery(String imei) {
        String json = get("/flush/recovery", new String[]{"imei"}, new String[]{imei});
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // The three URLs are written into the object that FlushData.getInstance returns, and
            // that object is returned.
            FlushData data = FlushData.getInstance();
            // A key missing from the reply leaves its URL null, because of the null fallback
            // passed to optString.
            data.recoveryUrl = obj.optString("recovery", null);
            data.flushUrl = obj.optString("flush", null);
            data.attachmentUrl = obj.optString("attachment", null);
            return data;
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw, before anything is written, so a bad body
            // changes no FlushData field.
            e.printStackTrace();
            return null;
        }
    }

    // ---- not served: no caller in the program asks for these ----

    /** The server has no splash ad: null keeps the app's own splash. */
    @Override
    public Splash getSplash() {
        return null;
    }

    @Override
    public List<ExitAppInfo> getExitAdrList() {
        return null;
    }

    @Override
    public List<Ads> getBanner() {
        return null;
    }

    @Override
    public ApiResult feedback(String action_id, String msg) {
        return null;
    }

    @Override
    public PagedData<GameGift> getGiftList(int page, int pageSize, String account) {
        return null;
    }

    @Override
    public boolean sendFeedbackV2(long app_id, String app_version, String content, String contact, String md,
            int romid, String brand, String userid, String ver) {
        return false;
    }

    @Override
    public String getKdFxAd() {
        return null;
    }

    @Override
    public boolean isAppcoolOn() {
        // Of this group, only this method does not return a constant; it reads the local setting
        // instead of the server.
        return SettingManager.getInstance(mContext).isAppcoolOn();
    }

    @Override
    public String getDeviceKeyV2() {
        return null;
    }

    @Override
    public String getProductKey() {
        return null;
    }
}
