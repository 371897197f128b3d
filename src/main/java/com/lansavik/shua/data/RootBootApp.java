package com.lansavik.shua.data;

import com.lansavik.shua.helper.StartupManager;

/**
 * An app with boot receivers, as the boot-startup manager lists it.
 */
public class RootBootApp {

	public final StartupManager.StartupInfo info;
	public final String packageName;
	public final String label;
	/** Whether its boot receivers are enabled. */
	public final boolean bootEnabled;

	RootBootApp(StartupManager.StartupInfo info, String label, boolean bootEnabled) {
		this.info = info;
		this.packageName = info.packageName;
		this.label = label;
		this.bootEnabled = bootEnabled;
	}

	public boolean isSystem() {
		return info.isSystem;
	}
}
