package com.lansavik.baseui.framework;

/**
 * Holds modules by name.
 */
public interface IModuleManager {
	/**
	 * Adds module under name, as an implementation of iface; a later module of the same name
	 * replaces it.
	 */
	<T> void addModule(String name, Class<T> iface, T module);
}
