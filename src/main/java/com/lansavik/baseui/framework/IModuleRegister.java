package com.lansavik.baseui.framework;

/**
 * Adds a plug-in's modules to the manager.
 */
public interface IModuleRegister {
	void onRegister(IModuleManager manager);
}
