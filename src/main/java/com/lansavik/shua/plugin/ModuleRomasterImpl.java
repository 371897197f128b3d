/*
 * Implements the module's hooks: it registers a custom JSON adapter for RomInfo on a supplied
 * GsonBuilder and needs no other setup.
 */
package com.lansavik.shua.plugin;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.lansavik.shua.model.RomInfo;

/**
 * 刷机大师工程插件类, 做一些自定义接口的实现
 * 
 */
public class ModuleRomasterImpl implements RomasterModule {

	public boolean initGson(GsonBuilder builder) {
		builder.registerTypeAdapter(RomInfo.class, new RomInfo.RomJsonParse());
		return true;
	}

	/**
	 * Nothing to initialise; always reports success.
	 */
	public boolean init(Context context) {
		return true;
	}
}
