/*
 * Registers the phoneinfo module with the module manager, binding PhoneInfoModule to a new
 * PhoneInfoImpl instance whenever onRegister is called.
 */
package com.lansavik.info.plugin;

import com.lansavik.baseui.framework.IModuleManager;
import com.lansavik.baseui.framework.IModuleRegister;
import com.lansavik.info.PhoneInfoImpl;
import com.lansavik.modules.phoneinfo.PhoneInfoModule;

public class ModulePhoneInfoRegister implements IModuleRegister {
	@Override
	public void onRegister(IModuleManager manager) {
		manager.addModule("phoneinfo", PhoneInfoModule.class, new PhoneInfoImpl());

	}
}
