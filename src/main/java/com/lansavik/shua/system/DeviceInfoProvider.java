/*
 * Hands out one RootShell over SingleShellCompat's shared shell, created lazily on the first
 * synchronized call.
 */
package com.lansavik.shua.system;

import com.lansavik.shell.SingleShellCompat;

public class DeviceInfoProvider {

	private static RootShell sShell;

	public static synchronized RootShell getShell() {
		if (sShell == null) {
			sShell = new RootShell(SingleShellCompat.getInstance());
		}
		return sShell;
	}
}
