package com.lansavik.modules.shell;

import android.content.Context;

import com.lansavik.baseui.framework.IModule;

/**
 * The shell module, registered as "shell"; ModuleShellRegister initialises it.
 */
public interface ShellModule extends IModule {
	boolean init(Context context);
}
