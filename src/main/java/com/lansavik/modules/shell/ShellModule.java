package com.lansavik.modules.shell;

import android.content.Context;

/**
 * The root-shell module, registered under "shell" by ModuleShellRegister.
 */
public interface ShellModule {

	boolean init(Context context);
}
