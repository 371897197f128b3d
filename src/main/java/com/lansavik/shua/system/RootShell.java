package com.lansavik.shua.system;

import z.hol.shellandroid.Shell;

/**
 * The root shell as the tools screens see it: a thin caller of the app's shared shell.
 */
public class RootShell {

	private final Shell mShell;

	RootShell(Shell shell) {
		mShell = shell;
	}

	public void requestRoot() {
		mShell.checkRoot();
	}

	public boolean hasRoot() {
		return mShell.hasRoot();
	}

	public int exec(boolean asRoot, String command) {
		return mShell.exec(asRoot, command);
	}
}
