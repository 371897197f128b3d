package com.lansavik.shua.util;

import android.content.Context;

import com.lansavik.shua.model.BackupAppInfo;

/**
 * The apps waiting for the system installer: BackupAppUtils' ApkInstaller queue.
 */
public class InstallQueue {

	private static InstallQueue instance;

	private final BackupAppUtils.ApkInstaller installer = BackupAppUtils.ApkInstaller.getInstance();

	public static synchronized InstallQueue getInstance() {
		if (instance == null) {
			instance = new InstallQueue();
		}
		return instance;
	}

	public void add(BackupAppInfo app) {
		installer.addApp(app);
	}

	/** Opens the installer for the first app in the queue. */
	public void start(Context context) {
		installer.installNext(context);
	}
}
