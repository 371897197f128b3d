/*
 * Drives a ROM flashing flow made up of backup, scan, download, flash and reboot stages, with
 * error and retry screens. Each stage is a FlushStep built in onCreate and queued through postStep
 * on stepHandler, beginning with initStep. cancelStep and stopFlush drop queued steps and abort
 * stepController. Background work runs in BackupTask, DownloadTask, FlushTask, RestoreTask and
 * QqScanTask, each built with this activity. onResume resumes pending restore, scan and loop work,
 * and onStop stops the network monitor and the RomLoader.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.core.RebootHelper;
import com.lansavik.shua.core.RomLoader;
import com.lansavik.shua.core.RomUtils;
import com.lansavik.shua.core.monitor.NetworkMonitor;
import com.lansavik.shua.core.monitor.MountListener;
import com.lansavik.shua.core.monitor.MountMonitor;
import com.lansavik.shua.core.monitor.NetworkListener;
import com.lansavik.shua.model.RecoveryInfo;
import com.lansavik.shua.service.MyApplication;
import com.lansavik.shua.util.ConfigFile;
import com.lansavik.shua.util.FileUtils;
import com.lansavik.shua.util.LogoutHelper;
import com.lansavik.shua.view.BackUpItemView;
import com.lansavik.shua.view.StepImageView;
import com.ui.widget.dialog.alert.AlertBuilder;
import com.ui.widget.dialog.alert.LoadingDialog;
import com.util.log.Logger;

import z.hol.task.listener.TaskListener;
import z.hol.track.Tracker;
import z.hol.view.FrameContainer;

/**
 * Flush screen driven by FlushStep objects that are posted to stepHandler as messages with what 1.
 */
public class FlushActivity extends BaseActivity {

	/** Opens the flash wizard on the ROM at romPath, backing up all four items first. */
	public static void start(android.content.Context context, String romPath) {
		// onCreate reads these extras back under the same keys; FLAG_ACTIVITY_NEW_TASK lets a
		// context that is not an activity start the screen.
		context.startActivity(new Intent(context, FlushActivity.class).putExtra("ROM", romPath)
				.putExtra("BackupItems", new boolean[] { true, true, true, true }).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void startOneKeyFlush(android.content.Context context, String romPath) {
		// Delegates to start unchanged.
		start(context, romPath);
	}

	ImageView safeHint;
	ProgressBar tencentCheckProgress;
	TextView qqTips;

	Button qqScanAction;

	TextView downloadTip;
	ProgressBar downloadProgress;
	private TextView downloadPercent;
	Button onekeyAction;

	private TextView errorTip;
	private Button errorAction;

	private TextView tipsTip;
	private Button tipsAction;

	TextView waitTip;

	ProgressBar stepProgress;
	StepImageView stepImage;
	FrameContainer container;

	BackUpItemView contactItem;
	BackUpItemView callItem;
	BackUpItemView smsItem;
	BackUpItemView appItem;

	View backupActionPanel;
	Button backupAction;
	private Button backupSkip;

	BackupTask backupTask;
	FlushTask flushTask;
	DownloadTask downloadTask;
	RestoreTask restoreTask;

	/**
	 * Posted as a Runnable in onResume when loopEnabled is set, and removed from stepHandler by
	 * reboot.
	 */
	SdcardCheckTask loopStep = new SdcardCheckTask(this);
	Tracker progressTracker = new Tracker();

	RecoveryInfo recoveryInfo;

	MyApplication app;

	Handler stepHandler = new StepHandler(this);
	String romPath;
	private String lastMessage = null;

	Runnable scanCompleteTask = new ScanCompleteRunnable(this);

	TaskListener progressListener = new ProgressListener(this);

	/** 出错后返回界面时是否重新投递恢复步骤 */
	boolean restorePending = false;

	/** 返回界面时重新投递的步骤 */
	FlushStep restoreStep;

	public final void cancelStep() {
		// Removes every queued step, since postStep always uses what 1; runnables queued with
		// post() stay queued.
		stepHandler.removeMessages(1);
	}

	/** 初始化进入的步骤 */
	private FlushStep initStep;

	FlushStep waitStep;

	FlushStep backupStep;

	/** 在备份过程中跳过本地备份的步骤 */
	FlushStep backupSkipStep;

	FlushStep rebootStep;

	FlushStep errorStep;

	FlushStep networkStep;

	FlushStep scanStep;

	FlushStep safeStep;

	FlushStep finishStep;

	FlushStep retryStep;

	FlushStep nextStep;

	RomLoader device;
	RebootHelper rebootHelper;

	private MountMonitor qqScanner;
	private MountListener scanListener = new ScanListener(this);

	private NetworkMonitor monitor;
	private NetworkListener monitorListener = new MonitorListener(this);

	/**
	 * When set, onResume runs scanStep directly instead of queuing it.
	 */
	boolean resumeStepPending = false;
	/**
	 * When set, onResume resets loopStep and posts it again each time the screen returns.
	 */
	boolean loopEnabled = false;

	String recoveryHash = null;

	/**
	 * Holds the action string id stored by showError, or 1 after showNoConnectionError; onClick
	 * tests it against R.string.exit.
	 */
	int errorState;

	/**
	 * 是否备份的复选框标记点
	 */
	boolean[] backupSelected = new boolean[] { true, true, true, true };
	/**
	 * Filled in initViews in the same order as backupSelected: contacts, calls, SMS, apps.
	 */
	BackUpItemView[] backupItems = new BackUpItemView[4];
	private Runnable timeoutTask = new TimeoutRunnable(this);
	LogoutHelper statistics;

	/**
	 * delay is in milliseconds; even 0 goes through the queue, so the step runs after the current
	 * handler message returns.
	 */
	public final void postStep(FlushStep step, long delay) {
		Message message = stepHandler.obtainMessage();
		message.what = 1;
		message.obj = step;
		stepHandler.sendMessageDelayed(message, delay);
	}

	public final void stopFlush() {
		cancelStep();
		// stepController stays null until a step assigns it, hence the check.
		if (stepController != null) {
			stepController.abort();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flush_error_action:
			// An exit action asks for confirmation; any other errorState opens the Wi-Fi settings
			// screen.
			if (errorState == R.string.exit) {
				showCancelDialog();
			} else {
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
			break;
		case R.id.flush_onekey_action:
			reboot();
			break;
		case R.id.flush_qqscan_action:
			// A running restore and any download are stopped before the scan starts, so neither
			// runs alongside it.
			if (restoreTask != null && restoreTask.isRunning()) {
				restoreTask.stop();
			}
			if (downloadTask != null) {
				downloadTask.cancel(true);
			}
			startQqScan();
			break;
		case R.id.flush_backup_action:
			showCancelDialog();
			break;
		case R.id.flush_backup_skip:
			// Runs the skip step at once instead of queuing it.
			backupSkipStep.perform();
			break;
		case R.id.flush_tips_action:
			if (stepController != null) {
				stepController.perform();
			}
			break;
		case R.id.flush_wait_action:
			cancelFlush();
			break;
		}
	}

	private void showCancelDialog() {
		// The dialog is built once and reused on later back presses or cancel taps.
		if (cancelDialog == null) {
			AlertBuilder b = new AlertBuilder(activity);
			b.setMessage(R.string.dialog_message_cancel_flush);
			b.setPositiveButton(R.string.yes, new CancelConfirmListener(this));
			b.setNegativeButton(R.string.oh_no, null);
			cancelDialog = b.create();
		}
		cancelDialog.show();
	}

	FlushStep stepController = null;
	private LoadingDialog cancelDialog;

	final void cancelFlush() {
		// Logs the cancel, stops the progress tracker, drops queued steps and aborts the current
		// one, then closes the screen.
		Logger.debug("flush", "cancel flush");
		statistics.logEvent("user_cancel_flushing");
		progressTracker.stop();
		stopFlush();
		finish();
	}

	final void startQqScan() {
		new QqScanTask(this, activity).execute();
		// backupSkipStep is queued with no delay right after the scan task starts, without waiting
		// for the scan's result.
		postStep(backupSkipStep, 0);
	}

	/**
	 * 初始化备份项，包括默认的选中状态及标题
	 */
	private void initBackupItems() {
		contactItem.setTitle(getString(R.string.backup_title_contact));
		callItem.setTitle(getString(R.string.backup_title_calls));
		smsItem.setTitle(getString(R.string.backup_title_sms));
		appItem.setTitle(getString(R.string.backup_title_apps));

		// Items mirror backupSelected and are then all locked as non-checkable; resetBackupItems
		// unlocks them again.
		for (int i = 0; i < backupItems.length; i++) {
			if (backupSelected[i]) {
				backupItems[i].setChecked(true);
			} else {
				backupItems[i].setChecked(false);
			}
		}

		for(int i = 0; i < backupItems.length; i++){
			backupItems[i].setCheckable(false);
		}

	}

	final void resumeRestore() {
		Log.i("flush", "want to restore " + restorePending);
		// restorePending is set by showError, so after any error the restore step is queued 200 ms
		// after this screen resumes.
		if (restorePending) {
			postStep(restoreStep, 200);
		}
	}

	final void reboot() {
		Toast.makeText(activity, R.string.toast_rebooting, Toast.LENGTH_SHORT)
				.show();
		// Removes loopStep from the handler queue before asking RebootHelper to reboot.
		stepHandler.removeCallbacks(loopStep);
		rebootHelper.reboot();
	}

	/** 读取已保存的 recovery 信息，应用未就绪时返回 false */
	boolean loadRecoveryInfo() {
		boolean loaded;
		// When recovery is not ready, returns false and leaves recoveryInfo unchanged; otherwise
		// the info is read from ConfigFile once and reused on later calls.
		if (app.isRecoveryReady()) {
			if (recoveryInfo == null) {
				recoveryInfo = new RecoveryInfo();
				ConfigFile config = ConfigFile.getInstance();
				// A fixed version string is used when none is saved.
				recoveryInfo.recoveryVersion = config.getString(
						"current_recovery_version", "4.0.4");
				recoveryInfo.rsd = config.getString("rsd", null);
				recoveryInfo.rv = config.getValue("rv");
				// The ConfigFile singleton is released right after the three reads.
				ConfigFile.release();
			}
			loaded = true;
		} else {
			loaded = false;
		}
		return loaded;
	}

	void showScanSafe() {
		qqScanAction.setText(R.string.flush_qq_scan_next);
		// scanCompleteTask is posted only for a safe result; the unsafe path just updates the text
		// and hides the hint.
		stepHandler.post(scanCompleteTask);
		qqTips.setText(R.string.flush_qq_scan_safe);
		safeHint.setVisibility(View.VISIBLE);
	}

	void showScanUnsafe() {
		qqScanAction.setText(R.string.flush_qq_scan_next);
		qqTips.setText(R.string.flush_qq_scan_no_safe);
		safeHint.setVisibility(View.INVISIBLE);
	}

	void showNoConnectionError() {
		showError(R.string.flush_error_no_connection,
				R.string.net_connection_setting);
		// Overwrites with 1 the action id that showError has just stored.
		errorState = 1;
		recordEvent("no_net_connection");
	}

	/** 按备份项的勾选状态开始备份 */
	void startBackup() {
		for (int i = 0; i < backupItems.length; i++) {
			// Copies the current check marks back into backupSelected, the array that BackupTask
			// receives.
			backupSelected[i] = backupItems[i].isChecked();
		}
		backupTask = new BackupTask(this, activity, backupSelected);
		backupTask.execute();
	}

	void selectRebootAsNext() {
		nextStep = rebootStep;
	}

	/** 本地 recovery 镜像缺失或版本不符时需要更新 */
	boolean needRecoveryUpdate() {
		// Starts true and drops to false only when all three hold: a version exists for
		// recoveryHash, the local image file exists, and the saved current version equals it.
		// Expects loadRecoveryInfo and loadRecoveryHash to have run, because recoveryInfo and
		// recoveryHash are read directly.
		boolean need = true;
		if (!TextUtils.isEmpty(recoveryInfo.getRecoveryVersion(recoveryHash))) {
			ConfigFile config = ConfigFile.getInstance();
			if (FileUtils.exists("/sdcard/lansavik/config/recovery.img")) {
				String current = config.getString("current_recovery_version",
						null);
				if (recoveryInfo.getRecoveryVersion(recoveryHash).equals(
						current)) {
					need = false;
				}
			}
		}
		return need;
	}

	void setDownloadProgress(int progress) {
		downloadProgress.setProgress(progress);
		// The value is shown as-is with a percent sign; for example, 33 gives "33%".
		downloadPercent.setText(progress + "%");
	}

	private void showError(int tip, int action) {
		// Marks a restore as pending so that the next onResume requeues restoreStep, and switches
		// the container to child 1, the error panel.
		restorePending = true;
		errorTip.setText(tip);
		errorAction.setText(action);
		container.showChild(1);
		errorState = action;
	}

	private void recordEvent(String event) {
		lastMessage = event;
		statistics.logEvent(event);
	}

	void startFlushTask() {
		setDownloadProgress(33);
		flushTask = new FlushTask(this, rebootHelper);
		flushTask.execute();
	}

	void cancelFlushTask() {
		if (flushTask != null) {
			flushTask.cancel(true);
		}
	}

	String loadRecoveryHash() {
		// Stores the key in recoveryHash as well as returning it; needRecoveryUpdate and
		// reportFlushSuccess read that field.
		return recoveryHash = RomUtils.getRecoveryKey(romPath);
	}

	void reportFlushSuccess() {
		Logger.info("Flush", "statis flush success");
		String fileName = FileUtils.getFileName(romPath);
		// Sends the ROM file name together with recoveryHash, so it only carries a hash after
		// loadRecoveryHash has run.
		statistics.setFlushInfo(fileName, recoveryHash);
		statistics.setCallback(new FlushReportCallback(this));
		statistics.upload();
	}

	void startDownloadTask(String source) {
		downloadTask = new DownloadTask(this, source);
		downloadTask.execute();
	}

	void hideBackupActions() {
		backupActionPanel.setVisibility(View.GONE);
	}

	void resetBackupItems() {
		for (int i = 0; i < backupItems.length; i++) {
			BackUpItemView item = backupItems[i];
			item.setCheckable(true);
			item.resetProgress();
		}
	}

	void showBackupProgress() {
		for (int i = 0; i < backupItems.length; i++) {
			BackUpItemView item = backupItems[i];
			// Progress appears only on checked items; unchecked ones stay idle.
			if (item.isChecked()) {
				item.showProgress();
			}
		}
		backupActionPanel.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initViews() {
		// Keeps the screen on while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_flush);
		stepImage = (StepImageView) findViewById(R.id.image_step);
		stepProgress = (ProgressBar) findViewById(R.id.step_progress);
		container = (FrameContainer) findViewById(R.id.container);
		// Child 0 is shown first; showError later switches to child 1.
		container.showChild(0);

		contactItem = (BackUpItemView) findViewById(R.id.backup1);
		callItem = (BackUpItemView) findViewById(R.id.backup2);
		smsItem = (BackUpItemView) findViewById(R.id.backup3);
		appItem = (BackUpItemView) findViewById(R.id.backup4);

		backupItems[0] = contactItem;
		backupItems[1] = callItem;
		backupItems[2] = smsItem;
		backupItems[3] = appItem;

		errorTip = (TextView) findViewById(R.id.flush_error_tip);
		errorAction = (Button) findViewById(R.id.flush_error_action);
		errorAction.setOnClickListener(this);

		tipsTip = (TextView) findViewById(R.id.flush_tips_tip);
		tipsAction = (Button) findViewById(R.id.flush_tips_action);
		tipsAction.setOnClickListener(this);

		waitTip = (TextView) findViewById(R.id.flush_wait_tip);
		findViewById(R.id.flush_wait_action).setOnClickListener(this);
		qqScanAction = (Button) findViewById(R.id.flush_qqscan_action);
		qqScanAction.setOnClickListener(this);
		qqTips = (TextView) findViewById(R.id.text_qqtips);
		safeHint = (ImageView) findViewById(R.id.image_safehint);
		tencentCheckProgress = (ProgressBar) findViewById(R.id.flush_tencent_check_progress);

		backupActionPanel = findViewById(R.id.flush_backup_action_panel);
		backupAction = (Button) findViewById(R.id.flush_backup_action);
		backupAction.setOnClickListener(this);
		backupSkip = (Button) findViewById(R.id.flush_backup_skip);
		backupSkip.setOnClickListener(this);

		downloadTip = (TextView) findViewById(R.id.download_tip);
		downloadProgress = (ProgressBar) findViewById(R.id.flush_download_progress);
		downloadPercent = (TextView) findViewById(R.id.download_percent);
		onekeyAction = (Button) findViewById(R.id.flush_onekey_action);
		onekeyAction.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplicationContext();
		Intent intent = getIntent();
		romPath = intent.getStringExtra("ROM");
		// Replaces the default all-true array with the one passed by start; initBackupItems reads
		// it below, so this must come first.
		backupSelected = intent
				.getBooleanArrayExtra("BackupItems");
		Logger.info("Flush", "rom path is " + romPath);
		progressTracker.start();
		device = new RomLoader(activity);
		statistics = LogoutHelper.getInstance(activity);
		statistics.reset();
		qqScanner = new MountMonitor(activity);
		qqScanner.setListener(scanListener);
		// Registered here and unregistered in onDestroy.
		qqScanner.register();
		monitor = new NetworkMonitor(activity);
		monitor.setListener(monitorListener);
		initBackupItems();
		restoreStep = new RestoreStep(this);
		initStep = new InitStep(this);
		backupStep = new BackupStep(this);
		waitStep = new WaitStep(this);
		backupSkipStep = new BackupSkipStep(this);
		rebootStep = new RebootStep(this);
		errorStep = new ErrorStep(this);
		networkStep = new NetworkStep(this);
		scanStep = new ScanStep(this);
		safeStep = new SafeStep(this);
		finishStep = new DeleteTask(this);
		retryStep = new RetryStep(this);
		// Queued only after every step field has been assigned.
		postStep(initStep, 0);
		// Checks the mount state once now, in addition to the registered listener.
		qqScanner.checkState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending timeoutTask and unregisters the mount monitor registered in onCreate.
		stepHandler.removeCallbacks(timeoutTask);
		qqScanner.unregister();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCancelDialog();
			result = true;// 系统不处理
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The network monitor runs only between onResume and onStop.
		monitor.start();
		resumeRestore();
		if (resumeStepPending) {
			// Re-runs the scan step directly whenever the screen returns with resumeStepPending
			// set.
			scanStep.perform();
		}

		if (loopEnabled) {
			loopStep.reset();
			stepHandler.post(loopStep);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		monitor.stop();
		// Stops network monitoring and releases the RomLoader each time the screen stops.
		device.release();
	}
}
