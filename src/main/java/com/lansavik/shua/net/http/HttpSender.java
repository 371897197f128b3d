/*
 * Declares the server calls the app depends on, covering ads and splash images, app market details
 * and recommendations, ROM lists and details, comments, gifts, flashing configuration and
 * attachments, feedback, and account registration and login. It extends the account-entry and
 * update-checker contracts, so one implementation can be handed to AccountHelper and
 * AutoUpdateControler. Calls return typed models, PagedData pages, plain strings or booleans, or
 * an ApiResult whose isError and errorMessage tell callers whether a write or account action
 * failed.
 */
package com.lansavik.shua.net.http;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.shua.helper.AccountHelper;
import com.lansavik.shua.model.Ads;
import com.lansavik.shua.model.Comment;
import com.lansavik.shua.model.ExitAppInfo;
import com.lansavik.shua.model.FlushData;
import com.lansavik.shua.model.FlushPlan;
import com.lansavik.shua.model.GameGift;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.model.Splash;
import com.lansavik.shua.util.AutoUpdateControler;

import java.util.List;

public interface HttpSender extends AccountHelper.AccountEntry, AutoUpdateControler.UpdateChecker {

    /**
     * Interface fields are implicitly public, static and final, so these keys are constants even
     * without the final modifier.
     */
    public static String TYPE_MASTER_ALL = "master_all";
    public static String TYPE_PROMT_LANUCHERS = "rootmob_lanucher";
    public static String TYPE_PROMT_MAIN_TOOLS = "rootmob_indextools";
    public static String TYPE_PROMT_ROOT_TOOLS = "romastersu_moretools";
    public static String TYPE_PROMT_MORE_TOOLS = "rootmob_moretools";
    public static String TYPE_PROMT_UPDATE_RECOMMEND = "rootmob_updaterecmd";
    public static String TYPE_REC_APPS = "rootmob_appbox";
    public static String UNKOWN_ONE_KEY = "00#unkown#oo";

    public static final String FROM_APPCOOL="appcool";
    public static final String FROM_HAINA="haina";

    /**
     * 获取开屏广告图
     */
    Splash getSplash();

    /**
     * 获取应用市场App信息
     *
     * @param appId       AppId
     * @param packageName 包名
     */
    AppInfo getAppDetail(long appId, String packageName);

    /**
     * 获取退出推荐应用列表
     */
    List<ExitAppInfo> getExitAdrList();

    /**
     * 获取推荐应用
     */
    PagedData<AppInfo> getRecommendApps(long appId, int page, int pageSize);

    /**
     * 获取Rom列表
     */
    PagedData<RomInfo> getRomList(String brand, String package_id, String device_id, int page, int pageSize);

    /**
     * Search counterpart of getRomList that takes a keyword and a category in place of a package
     * id, with the same paging arguments.
     */
    PagedData<RomInfo> searchRomList(String brand, String keyword, String device_id, String category, int page, int pageSize);

    /**
     * 获取Rom详情
     */
    RomInfo.Detail getRomDetail(long romId);

    /**
     * 获取分类应用
     */
    PagedData<AppInfo> getSpecialCategoryApps(long categoryId, int page, int pageSize);

    /**
     * 获取应用评论
     */
    PagedData<Comment> getCommentList(long appId, int page, int pageSize);

    /**
     * Returns an ApiResult, so callers detect a rejected comment through isError and can show its
     * errorMessage.
     */
    ApiResult addComment(long appId, String account, String content, String tokenKey);

    /**
     * 获取banner
     */
    List<Ads> getBanner();

    /**
     * 反馈
     */
    ApiResult feedback(String action_id, String msg);

    PagedData<GameGift> getGiftList(int page, int pageSize ,String account);

    PagedData<RomInfo> getRecommdList(int page, int pageSize);


    FlushPlan getFlushConfig(String imei);

     String getQQScanUrl();

    FlushData getAttachment();

    FlushData getRecovery(String imei);

    /**
     * Reports only success or failure as a boolean, so callers get no error message back, unlike
     * calls returning ApiResult.
     */
    boolean sendFeedbackV2(long app_id, String app_version,String content,String contact, String md, int romid,String brand,String userid,String ver);

    String getFlushCourse(long rom_id);

    String getKdFxAd();

    boolean isAppcoolOn();

    String getDeviceKeyV2();

    //获取产品key
    String getProductKey();

    /**
     * Shares its parameter list with getTryPromoList; lines sits where the other list calls take
     * pageSize.
     */
    PagedData<AppInfo> getPromoList(String type, long appid, int version, int page, int lines, String imei);

    PagedData<AppInfo> getTryPromoList(String type, long appid, int version, int page, int lines, String imei);

    ApiResult register(String account, String password, String tel);

    @Override
    ApiResult login(String account, String password);
}
