package com.lansavik.shua.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lansavik.shua.exception.PackageManagerDiedException;
import com.lansavik.shua.helper.StartupManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps that start at boot, read and switched through helper.StartupManager (the package
 * manager's boot receivers; switching goes through the root shell).
 */
public class AppInfoHelper {

	private final PackageManager pm;
	private final StartupManager startupManager;

	public AppInfoHelper(Context context) {
		pm = context.getPackageManager();
		startupManager = new StartupManager(context.getApplicationContext());
	}

	/**
	 * Every app with a boot receiver, enabled or disabled, sorted by name.
	 */
	public List<RootBootApp> getAllApps() {
		List<RootBootApp> apps = new ArrayList<RootBootApp>();
		try {
			List<StartupManager.StartupInfo> enabled = startupManager.getAutoStartApp();
			List<StartupManager.StartupInfo> disabled = startupManager.getDisabledAutoStartApp(enabled);
			for (StartupManager.StartupInfo info : enabled) {
				apps.add(new RootBootApp(info, info.ensureLabel(pm), true));
			}
			for (StartupManager.StartupInfo info : disabled) {
				apps.add(new RootBootApp(info, info.ensureLabel(pm), false));
			}
		} catch (PackageManagerDiedException e) {
			e.printStackTrace();
		}
		final Collator collator = Collator.getInstance();
		Collections.sort(apps, new Comparator<RootBootApp>() {
			@Override
			public int compare(RootBootApp a, RootBootApp b) {
				return collator.compare(a.label, b.label);
			}
		});
		return apps;
	}

	/**
	 * Those of the apps that start at boot.
	 */
	public List<RootBootApp> getStartupApps(List<RootBootApp> apps) {
		List<RootBootApp> startup = new ArrayList<RootBootApp>();
		for (RootBootApp app : apps) {
			if (app.bootEnabled) {
				startup.add(app);
			}
		}
		return startup;
	}

	/**
	 * Enables or disables the app's boot receivers as root.
	 */
	public void setAutoStart(RootBootApp app, boolean enable) {
		if (enable) {
			startupManager.enableStateup(app.info);
		} else {
			startupManager.disableStateup(app.info);
		}
	}
}
