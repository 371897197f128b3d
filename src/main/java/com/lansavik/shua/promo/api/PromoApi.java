package com.lansavik.shua.promo.api;

import android.content.Context;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.shua.net.http.HttpHelper;

/**
 * The promo app lists, through HttpHelper's server. Blocking calls; null when the server gives no
 * answer.
 */
public class PromoApi {

	private static PromoApi sInstance;

	private final HttpHelper mHttp;

	private PromoApi(Context context) {
		mHttp = HttpHelper.getInstance(context);
	}

	public static synchronized PromoApi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PromoApi(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * The first count apps of the promo list of the type, for the app id and source tag.
	 */
	public PagedData<AppInfo> queryApps(String type, long appId, int count, String from) {
		return mHttp.getPromoList(type, appId, 0, 1, count, from);
	}
}
