/*
 * Declares the module contract: the framework's init and Gson hooks, plus the name it is
 * registered under.
 */
package com.lansavik.shua.plugin;

import com.lansavik.baseui.framework.IInit;
import com.lansavik.baseui.framework.IInitGson;
import com.lansavik.baseui.framework.IModule;

/**
 * 刷机大师插件接口
 */
public interface RomasterModule extends IModule, IInit, IInitGson {
	public static final String MODULE_NAME = "romaster";
}
