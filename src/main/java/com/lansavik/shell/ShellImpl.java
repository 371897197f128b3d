package com.lansavik.shell;

import android.content.Context;

import com.lansavik.modules.shell.ShellModule;

/**
 * The shell module: it hands out the app's shared shell.
 */
public class ShellImpl implements ShellModule {

	@Override
	public boolean init(Context context) {
		return SingleShellCompat.getInstance() != null;
	}
}
