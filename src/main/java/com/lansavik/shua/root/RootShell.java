package com.lansavik.shua.root;

import com.lansavik.shell.SingleShellCompat;

/**
 * Static access to the app's shared root shell.
 */
public class RootShell {

	/**
	 * Asks for root once more.
	 */
	public static void init() {
		SingleShellCompat.getInstance().checkRoot();
	}

	public static boolean hasRoot() {
		return SingleShellCompat.getInstance().hasRoot();
	}

	public static int exec(boolean asRoot, String command) {
		return SingleShellCompat.getInstance().exec(asRoot, command);
	}
}
