package com.lansavik.shua.net.api;

import android.content.Context;

import com.common.api.data.PageResult;
import com.fenvazo.android.model.PagedData;
import com.lansavik.shua.model.Comment;
import com.lansavik.shua.model.Rom;
import com.lansavik.shua.model.RomInfo;
import com.lansavik.shua.net.http.HttpHelper;

/**
 * A ROM's introduction and comments, through HttpHelper's server. Blocking calls; null when the
 * server gives no answer.
 */
public class RomApi {

	private static RomApi sInstance;

	private final HttpHelper mHttp;

	private RomApi(Context context) {
		mHttp = HttpHelper.getInstance(context);
	}

	public static synchronized RomApi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RomApi(context.getApplicationContext());
		}
		return sInstance;
	}

	public Rom.Introduction getIntroduction(long romId) {
		RomInfo.Detail detail = mHttp.getRomDetail(romId);
		if (detail == null) {
			return null;
		}
		Rom.Introduction intro = new Rom.Introduction();
		intro.content = detail.content;
		return intro;
	}

	/**
	 * One page of the ROM's comments, newest first; pages count from 1.
	 */
	public PageResult<Comment> getComments(long romId, int page, int pageSize) {
		PagedData<Comment> data = mHttp.getCommentList(romId, page, pageSize);
		if (data == null) {
			return null;
		}
		return new PageResult<Comment>(data.data, data.currentPage, data.pageCount);
	}
}
