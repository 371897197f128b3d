/*
 * Lets the user pick among four backup categories (contacts, calls, SMS, apps) and runs BackUpTask
 * on them. The selected array is the shared state: the item views flip its entries through
 * onCheckedChanged, and the start button hands it to the task. isBackupIdle guards starting a
 * second backup, leaving the screen, and re-enabling the button on storage changes. A scan task
 * starts on create and is cancelled on destroy, while the storage monitor is registered only
 * between resume and pause.
 */
package com.lansavik.shua.ui.tools;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.shua.R;
import com.lansavik.shua.data.storage.MountListener;
import com.lansavik.shua.data.storage.MountMonitor;
import com.lansavik.shua.ui.BaseTitleActivity;
import com.lansavik.shua.util.BackgroundTask;
import com.lansavik.shua.view.BackUpClickListener;
import com.lansavik.shua.view.BackUpItemView2;

public class BackUpActivity extends BaseTitleActivity implements MountListener,
		BackUpClickListener {

	/**
	 * 是否已选择相应的单项
	 */
	private boolean[] selected = { true, true, true, true };

	/**
	 * 备份联系人
	 */
	BackUpItemView2 contactsItem;
	/**
	 * 备份通话记录
	 */
	BackUpItemView2 callsItem;
	/**
	 * 备份短信
	 */
	BackUpItemView2 smsItem;
	/**
	 * 备份应用
	 */
	BackUpItemView2 appsItem;

	/**
	 * 开始备份
	 */
	Button startButton;

	View progressPanel;

	TextView progressTip;

	ProgressBar progressBar;

	/**
	 * Null until the first backup starts; a finished task stays here until the next start replaces
	 * it.
	 */
	private BackUpTask backupTask = null;

	/**
	 * 扫描线程
	 */
	private BackgroundTask scanTask;

	/**
	 * 更新进度提示与进度条
	 */
	static void setProgressStatus(BackUpActivity activity, int tipRes,
			int progress) {
		// tipRes is a string resource id shown as text, and progress goes straight to the bar; the
		// activity is passed in because the method is static.
		activity.progressTip.setText(tipRes);
		activity.progressBar.setProgress(progress);
	}

	/**
	 * 判断当前的处理线程是否已完成
	 * 
	 * @return 若线程为空或线程执行结果为完成则返回true,否则为false
	 */
	private boolean isBackupIdle() {
		// Idle means either no backup was ever started or the last one finished; a PENDING or
		// RUNNING task counts as busy.
		return backupTask == null
				|| backupTask.getStatus() == AsyncTask.Status.FINISHED;
	}

	@Override
	protected final void initViews() {
		// 取得其主要的内容视图并进行设置
		setContentView(R.layout.layout_backup);
		// 设置标题
		setTitleText(R.string.title_backup);

		// Each item view reports checkbox changes back here through onCheckedChanged, which maps
		// its id to a selected index 0-3.
		contactsItem = (BackUpItemView2) findViewById(R.id.backup1);
		contactsItem.setBackUpClickListener(this);

		callsItem = (BackUpItemView2) findViewById(R.id.backup2);
		callsItem.setBackUpClickListener(this);

		smsItem = (BackUpItemView2) findViewById(R.id.backup3);
		smsItem.setBackUpClickListener(this);

		appsItem = (BackUpItemView2) findViewById(R.id.backup4);
		appsItem.setBackUpClickListener(this);

		startButton = (Button) findViewById(R.id.start_backup);
		startButton.setOnClickListener(this);

		progressPanel = findViewById(R.id.progress_panel);
		progressPanel.setVisibility(View.GONE);// 隐藏

		progressTip = (TextView) findViewById(R.id.progress_tip);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_backup:// 点击开始备份
			if (isBackupIdle()) {// 已完成则再次运行开始备份
				// 选择的项目
				StringBuilder selectedTitleIds = null;
				// Tells whether a comma must go before the next appended id.
				boolean notFirst = false;
				// 逐项判断哪项被选择
				for (int i = 0; i < selected.length; i++) {
					if (selected[i]) {//选择则添加相应项目至StringBuilder
						if (selectedTitleIds == null) {
							selectedTitleIds = new StringBuilder();
						}
						if (notFirst) {
							selectedTitleIds.append(",");
						} else {
							notFirst = true;
						}
						switch (i) {
						case 0:
							selectedTitleIds.append(R.string.backup_title_contact);
							break;
						case 1:
							selectedTitleIds.append(R.string.backup_title_calls);
							break;
						case 2:
							selectedTitleIds.append(R.string.backup_title_sms);
							break;
						case 3:
							selectedTitleIds.append(R.string.backup_title_apps);
							break;
						}

					}
				}
				// The builder only matters for this null test. With selected
				// {true,false,true,false} it holds the contact title id, a comma and the SMS title
				// id, so the task starts. With all four false it stays null and the
				// nothing-selected toast appears.
				if (selectedTitleIds != null) {// 创建执行备份的线程
					// The task is handed the selected array as it stands when the button is
					// pressed.
					backupTask = new BackUpTask(this, activity, selected);
					backupTask.execute();
				} else {// 无选择
					Toast.makeText(activity,
							R.string.toast_backup_nothing_selected,
							Toast.LENGTH_SHORT).show();
				}
			} else {// 异常提示：正在备份
				showToast(R.string.toast_backup_backuping);
			}
			break;
		}
	}

	/**
	 * 切换CheckBox是否被选择
	 * 
	 * @param backupItem
	 *            指定选择备份项目
	 */
	@Override
	public final void onCheckedChanged(View backupItem, boolean isChecked) {
		// Ids other than the four item views leave position at -1, so no flag changes.
		int position = -1; //选择项的位置，-1表示未选择
		switch (backupItem.getId()) {
		case R.id.backup1: //联系人
			position = 0;
			break;
		case R.id.backup2: //通话记录
			position = 1;
			break;
		case R.id.backup3: //短信
			position = 2;
			break;
		case R.id.backup4: //应用
			position = 3;
			break;
		}
		if (position != -1) { //选择了其中某项
			selected[position] = isChecked;
		}
	}

	/**
	 * 存储卡状态变更监听器
	 */
	private MountMonitor storageMonitor;

	/**
	 * 当SD状态发生变化时,反馈信息到UI
	 */
	@Override
	public final void onStorageStateChanged(boolean mounted, boolean canWrite) {
		if (!mounted) { //不存在sd卡
			Toast.makeText(activity, R.string.toast_backup_sdcard_no_found,
					Toast.LENGTH_SHORT).show();
		}
		// While a backup is pending or running, this method leaves the button state untouched, so
		// a storage change does not re-enable it mid-backup.
		if (isBackupIdle()) { //线程已完成
			startButton.setEnabled(mounted); //设置为有sd卡时可用
		}
	}

	@Override
	public final void onBack() {
		// Leaving is refused while a backup is pending or running, with the same busy toast the
		// start button shows.
		if (isBackupIdle()) { //线程完成
			super.onBack();
		} else { //线程正在运行
			showToast(R.string.toast_backup_backuping);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 分别对四个选项进行设置
		contactsItem.setTitle(getString(R.string.backup_title_contact));
		callsItem.setTitle(getString(R.string.backup_title_calls));
		smsItem.setTitle(getString(R.string.backup_title_sms));
		appsItem.setTitle(getString(R.string.backup_title_apps));

		// The scan is started once per creation and cancelled with interruption in onDestroy.
		scanTask = new BackUpScanTask(this, activity);
		scanTask.execute();

		// 创建SD卡状态变更监听器
		storageMonitor = new MountMonitor(activity);
		storageMonitor.setMountListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scanTask != null) {
			scanTask.cancel(true);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		storageMonitor.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Register on resume and unregister on pause, so the monitor only listens while the screen
		// is in front; refreshState follows so the current storage state is checked on every
		// return.
		storageMonitor.register();
		storageMonitor.refreshState();
	}
}
