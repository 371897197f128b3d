package com.lansavik.shua.ui.tools;

import com.lansavik.shua.data.RootBootApp;

import java.util.List;

/**
 * The boot-startup screen's data: every app with boot receivers, and those that start at boot.
 */
class StartupData {

	List<RootBootApp> allApps;
	List<RootBootApp> startupApps;

	StartupData(StartupManagerActivity activity) {
	}
}
