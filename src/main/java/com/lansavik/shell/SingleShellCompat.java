package com.lansavik.shell;

import z.hol.shellandroid.ShellAndroid;

/**
 * The one device shell that the whole app shares.
 */
public class SingleShellCompat {

	private static ShellAndroid sShell;

	public static synchronized ShellAndroid getInstance() {
		if (sShell == null) {
			sShell = new ShellAndroid();
		}
		return sShell;
	}

	/**
	 * Sets the mode (for example "644") of the file as root.
	 */
	public static void chmod(ShellAndroid shell, String path, String mode) {
		shell.exec(true, "chmod " + mode + " '" + path.replace("'", "'\\''") + "'");
	}
}
