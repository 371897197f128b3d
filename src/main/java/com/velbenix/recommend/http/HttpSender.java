/*
 * Declares the contract for fetching paged promotion lists, together with the type names, source
 * tags and English suffix that callers pass in.
 */
package com.velbenix.recommend.http;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;

public interface HttpSender {

    /**
     * Appended to a promotion type for non-Chinese locales, as HttpHelper.getLangPromoType does.
     */
    public static final String EN_SUFFIX = "_en";

    public static final String FROM_APPCOOL = "appcool";
    public static final String FROM_HAINA = "haina";

    public static final String TYPE_PROMT_MAIN_TOOLS = "rootmob_indextools";
    public static final String TYPE_PROMT_ROOT_TOOLS = "romastersu_moretools";
    public static final String TYPE_PROMT_LANUCHERS = "rootmob_lanucher";
    public static final String TYPE_PROMT_MORE_TOOLS = "rootmob_moretools";
    public static final String TYPE_PROMT_UPDATE_RECOMMEND = "rootmob_updaterecmd";

    public PagedData<AppInfo> getPromoList(String type, long cateId, int appClass, int page,
            int pageSize, String from);

}
