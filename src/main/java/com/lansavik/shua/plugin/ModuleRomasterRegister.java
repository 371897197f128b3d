/*
 * Registers one ModuleRomasterImpl instance with the module manager under MODULE_NAME, keyed by
 * the RomasterModule interface.
 */
package com.lansavik.shua.plugin;

import com.lansavik.baseui.framework.IModuleManager;
import com.lansavik.baseui.framework.IModuleRegister;

/**
 * 刷机大师插件注册类,注册刷机大师相关的插件
 * 
 */
public class ModuleRomasterRegister implements IModuleRegister {
	public void onRegister(IModuleManager manager) {
		manager.addModule(RomasterModule.MODULE_NAME, RomasterModule.class,
				new ModuleRomasterImpl());
	}
}
