/*
 * Registers a ShellImpl under the key "shell" as the ShellModule implementation. init later looks
 * the module up by that same key and returns its init result, so the two keys must match.
 */
package com.lansavik.shell.plugin;

import android.content.Context;

import com.lansavik.baseui.framework.IInit;
import com.lansavik.baseui.framework.IModuleManager;
import com.lansavik.baseui.framework.IModuleRegister;
import com.lansavik.baseui.framework.loader.ModuleOperator;
import com.lansavik.modules.shell.ShellModule;
import com.lansavik.shell.ShellImpl;

public class ModuleShellRegister implements IModuleRegister, IInit {
	@Override
	public void onRegister(IModuleManager manager) {
		// The implementation instance is created once here; init works on whatever the manager
		// returns for this key and type.
		manager.addModule("shell", ShellModule.class, new ShellImpl());
	}

	@Override
	public boolean init(Context context) {
		ShellModule module = ModuleOperator.getModule("shell", ShellModule.class);
		return module.init(context);
	}

}
