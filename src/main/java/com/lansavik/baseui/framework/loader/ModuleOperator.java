package com.lansavik.baseui.framework.loader;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.lansavik.baseui.framework.IInit;
import com.lansavik.baseui.framework.IInitGson;
import com.lansavik.baseui.framework.IModuleManager;
import com.lansavik.baseui.framework.IModuleRegister;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's module manager: registers add modules by name, callers look them up by name.
 * The program's start calls register for each register, then initGson with the shared
 * GsonBuilder.
 */
public final class ModuleOperator implements IModuleManager {
	private static final String TAG = "ModuleOperator";
	private static final ModuleOperator sInstance = new ModuleOperator();

	private final Map<String, Object> mModules = new LinkedHashMap<String, Object>();

	private ModuleOperator() {
	}

	@Override
	public synchronized <T> void addModule(String name, Class<T> iface, T module) {
		if (!iface.isInstance(module)) {
			throw new IllegalArgumentException(module + " is no " + iface.getName());
		}
		mModules.put(name, module);
	}

	/**
	 * The module registered under name, or null when there is none or it is no iface.
	 */
	public static <T> T getModule(String name, Class<T> iface) {
		Object module;
		synchronized (sInstance) {
			module = sInstance.mModules.get(name);
		}
		return iface.isInstance(module) ? iface.cast(module) : null;
	}

	/**
	 * Lets register add its modules, then initialises the new ones that are IInit and the register
	 * itself when it is one. Returns false when an init reports failure or throws.
	 */
	public static boolean register(Context context, IModuleRegister register) {
		List<Object> before;
		synchronized (sInstance) {
			before = new ArrayList<Object>(sInstance.mModules.values());
		}
		register.onRegister(sInstance);
		List<Object> added;
		synchronized (sInstance) {
			added = new ArrayList<Object>(sInstance.mModules.values());
		}
		added.removeAll(before);
		boolean ok = true;
		for (Object module : added) {
			if (module instanceof IInit) {
				ok &= init((IInit) module, context);
			}
		}
		if (register instanceof IInit) {
			ok &= init((IInit) register, context);
		}
		return ok;
	}

	private static boolean init(IInit init, Context context) {
		try {
			return init.init(context);
		} catch (RuntimeException e) {
			Log.e(TAG, "init of " + init + " failed", e);
			return false;
		}
	}

	/**
	 * Has every registered IInitGson module add its type adapters to builder.
	 */
	public static void initGson(GsonBuilder builder) {
		List<Object> modules;
		synchronized (sInstance) {
			modules = new ArrayList<Object>(sInstance.mModules.values());
		}
		for (Object module : modules) {
			if (module instanceof IInitGson) {
				((IInitGson) module).initGson(builder);
			}
		}
	}
}
