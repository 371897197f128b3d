package com.lansavik.baseui.framework;

import com.google.gson.GsonBuilder;

/**
 * A module that adds its JSON type adapters to the app's shared GsonBuilder
 * (ModuleOperator.initGson).
 */
public interface IInitGson {
	boolean initGson(GsonBuilder builder);
}
