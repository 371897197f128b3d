package com.lansavik.shua.service;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.lansavik.baseui.framework.loader.ModuleOperator;
import com.lansavik.general.errorcatch.ErrorCatchedActivity;
import com.lansavik.shua.R;
import com.lansavik.umeng.pushutil.PushConfig;
import com.lansavik.umeng.pushutil.PushNotificationConfig;
import com.lansavik.info.plugin.ModulePhoneInfoRegister;
import com.lansavik.modules.ads.ModuleAdsRegister;
import com.lansavik.modules.download.DownloadException;
import com.lansavik.modules.download.DownloadModule;
import com.lansavik.shell.plugin.ModuleShellRegister;
import com.lansavik.shua.plugin.ModuleRomasterRegister;
import com.velbenix.download.plugin.ModuleDownloadRegister;
import com.velbenix.recommend.plugin.ModuleRecommendRegister;

import z.hol.gq.GsonQuick;

/**
 * The Application: the app-wide context and handler, and the crash handler that opens the
 * crash screen.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private Handler generalHandler;
	private int checkStatus = 0;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		generalHandler = new Handler(Looper.getMainLooper());
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		PushNotificationConfig.init(R.drawable.icon, 0);
		PushConfig.configPushDisposer();
		registerModules();
		checkStatus = 1;
		// download notifications follow the download manager from the start
		com.lansavik.shua.controller.NotificationController.getInstance(this);
	}

	public Handler getGeneralHandler() {
		return generalHandler;
	}

	/** 0 while the start-up work is still running. */
	public int getCheckStatus() {
		return checkStatus;
	}

	/**
	 * Loads the plug-in modules (each looked up by its name through ModuleOperator) and lets them add
	 * their JSON adapters to the shared Gson.
	 */
	private void registerModules() {
		ModuleOperator.register(this, new ModuleRomasterRegister());
		ModuleOperator.register(this, new ModulePhoneInfoRegister());
		ModuleOperator.register(this, new ModuleShellRegister());
		ModuleOperator.register(this, new ModuleDownloadRegister());
		try {
			ModuleOperator.getModule("download", DownloadModule.class).init(this);
		} catch (DownloadException e) {
			e.printStackTrace();
		}
		ModuleOperator.register(this, new ModuleRecommendRegister());
		ModuleOperator.register(this, new ModuleAdsRegister());
		ModuleOperator.initGson(GsonQuick.getGsonBuilder());
	}

	// ---- flash: the media-scan news and the recovery config's storage ----
	private final com.lansavik.shua.helper.scan.ScanNotifier scanNotifier = new com.lansavik.shua.helper.scan.ScanNotifier();

	public com.lansavik.shua.helper.scan.ScanNotifier getScanNotifier() {
		return scanNotifier;
	}

	/** The recovery config lives on the SD card: ready while it is mounted. */
	public boolean isRecoveryReady() {
		return com.lansavik.shua.util.StorageUtils.isSdCardMounted();
	}

	/** Opens the crash screen, whose Restart goes back to the splash, and ends the process. */
	private class CrashHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			ex.printStackTrace();
			Intent intent = new Intent(MyApplication.this, ErrorCatchedActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			Process.killProcess(Process.myPid());
		}
	}
}
