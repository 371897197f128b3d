package com.lansavik.shua.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.lansavik.general.utils.ApkUtils;
import com.lansavik.shua.R;

import java.io.File;

/**
 * Runs the work that notifications ask for. ACTION_INSTALL_APK_NOTIFY (a finished download's
 * notification tapped): opens the app when that version is installed already, else installs the
 * downloaded APK.
 */
public class WorkService extends Service {

	public static final String ACTION_INSTALL_APK_NOTIFY = "com.lansavik.shua.action.INSTALL_APK_NOTIFY";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_INSTALL_APK_NOTIFY.equals(intent.getAction())) {
			installApk(intent.getStringExtra("filePath"), intent.getStringExtra("apkPkg"),
					intent.getIntExtra("apkVersion", 0));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void installApk(String path, String pkg, int version) {
		if (pkg != null && ApkUtils.isApkNeedInstall(this, pkg, version, false) == ApkUtils.SAME_INSTALLED) {
			ApkUtils.launchNativeApp(pkg, this);
		} else if (path != null && new File(path).exists()) {
			ApkUtils.installApk(this, path);
		} else {
			Toast.makeText(this, R.string.dw__download_file_not_exists, Toast.LENGTH_SHORT).show();
		}
	}
}
