package com.lansavik.baseui.framework.module;

import com.lansavik.baseui.framework.loader.ModuleOperator;

/**
 * Loads a registered module by name (ModuleOperator.getModule); null when there is none.
 */
public class ModuleLoader {
	public static Object load(String name, Class<?> iface) {
		return ModuleOperator.getModule(name, iface);
	}
}
