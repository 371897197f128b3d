/*
 * Wraps an AppInfo for display. The name comes from its edit title, and the image is the big
 * cover, falling back to the icon when the cover is empty.
 */
package com.lansavik.shua.model;

import android.text.TextUtils;

import com.fenvazo.android.model.AppInfo;

public class ToolInfo {
	
	private AppInfo mAppInfo;

	/**
	 * appInfo must be non-null, since every method below dereferences it.
	 */
	public ToolInfo(AppInfo appInfo){
		mAppInfo = appInfo;
	}
	
	public AppInfo getApp(){
		return mAppInfo;
	}
	
	public String getName(){
		return mAppInfo.getEditTitle();
	}
	
	public int getType(){
		return mAppInfo.getType();
	}
	
	public String getImage(){
		String image = mAppInfo.getBigCover();
		if(TextUtils.isEmpty(image)){
			image = mAppInfo.getIcon();
		}
		return image;
	}
	
	/**
	 * Checks only the icon, so a tool with a cover but no icon reports false even though getImage
	 * returns the cover.
	 */
	public boolean hasImage(){
		return !TextUtils.isEmpty(mAppInfo.getIcon());
	}
}
