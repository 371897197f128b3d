/*
 * Supplies the recommend module through the RecommendModule interface: it returns class names of
 * the fragments to show, builds the more-tools intent, and delegates promo list requests to
 * HttpHelper. As an IInitGson it also registers the JSON adapter for AppInfo on a shared
 * GsonBuilder.
 */
package com.velbenix.recommend.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.baseui.framework.IInitGson;
import com.lansavik.majorui.MajorCommonActivity;
import com.lansavik.modules.recommend.AdditionTool;
import com.lansavik.modules.recommend.RecommendModule;
import com.velbenix.recommend.DashiFragment;
import com.lansavik.shua.ui.MoreToolsFragment;
import com.velbenix.recommend.ThemeLaunchersFragment;
import com.velbenix.recommend.http.HttpHelper;

/***
 * 推荐模块
 *
 */
@SuppressWarnings("unused")
public class ModuleRecommendImpl implements RecommendModule, IInitGson {

    @Override
    public boolean init(Context context) {
        // Needs no setup and always reports success.
        return true;
    }

    @Override
    public boolean initGson(GsonBuilder builder) {
        // AppInfo values are then parsed through AppJsonParse by any Gson built from this builder.
        builder.registerTypeAdapter(AppInfo.class, new AppInfo.AppJsonParse());
        return true;
    }

    @Override
    public String getToolsFragment() {
        return MoreToolsFragment.class.getName();
    }

    @Override
    public Intent getToolsIntent(Context context, AdditionTool[] additionTools) {
        Bundle argument = new Bundle();
        // MoreToolsFragment receives the extra tools under the "addition_tool" key.
        argument.putParcelableArray("addition_tool", additionTools);
        return MajorCommonActivity.createIntent(context, MoreToolsFragment.class.getName(), argument);
    }

    @Override
    public String getMasterFragment() {
        return DashiFragment.class.getName();
    }

    @Override
    public String getLauncherFragment() {
        return ThemeLaunchersFragment.class.getName();
    }

    @Override
    public PagedData<AppInfo> getPromoList(Context context, String action,
                                           long cateid, int maxxver, int page, int size, String resultParse) {
        // Passes every paging and parsing argument through unchanged.
        return HttpHelper.getInstance(context).getPromoList(action, cateid, maxxver, page, size, resultParse);
    }
}
