package com.lansavik.shua.util;

import z.hol.gq.GsonQuick;

/**
 * JSON to objects with the app's shared Gson (and the type adapters the modules added to it).
 */
public class JsonUtils {
	private static final JsonUtils sInstance = new JsonUtils();

	public static JsonUtils getInstance() {
		return sInstance;
	}

	/** Throws JsonSyntaxException on bad JSON. */
	public <T> T fromJson(String json, Class<T> clazz) {
		return GsonQuick.getGson().fromJson(json, clazz);
	}
}
