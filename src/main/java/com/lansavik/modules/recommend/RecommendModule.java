/*
 * Screens are handed out as fragment class names, not instances, so the activity hosting them
 * creates the fragment; the interface is both an IModule and an IInit.
 */
package com.lansavik.modules.recommend;

import android.content.Context;
import android.content.Intent;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.baseui.framework.IInit;
import com.lansavik.baseui.framework.IModule;

/**
 * The recommend module: its screens' fragment class names and the promo list.
 */
public interface RecommendModule extends IModule, IInit {
	String getToolsFragment();

	/**
	 * additionTools join the tools screen; AdditionTool is Parcelable so the array can travel with
	 * the intent.
	 */
	Intent getToolsIntent(Context context, AdditionTool[] additionTools);

	String getMasterFragment();

	String getLauncherFragment();

	/**
	 * Blocks for one page of promo apps; page and size choose the slice.
	 */
	PagedData<AppInfo> getPromoList(Context context, String action, long cateid, int maxxver, int page,
			int size, String resultParse);
}
