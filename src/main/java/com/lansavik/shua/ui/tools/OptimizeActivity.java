/*
 * Runs a phone check and then a clean on one screen, driven by the state field. startCheckOrClean
 * starts an OptimizeCheckTask from PAUSE or END, and an OptimizeCleanTask from CHECKED. The static
 * helpers change the progress bar, button text, header icon and result list. The result list
 * restarts with two group rows, pending and already optimal, whose counts resetItems sets to zero.
 * Both tasks are cancelled by the cancel button and in onDestroy.
 */
package com.lansavik.shua.ui.tools;

import android.app.ActivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.data.AppInfoHelper;
import com.lansavik.shua.data.clean.CleanHelper;
import com.lansavik.shua.ui.BaseTitleActivity;
import com.lansavik.shua.view.OptimizeImage;

import java.util.ArrayList;
import java.util.List;

import z.hol.utils.TaskUtils;
import z.hol.view.FrameContainer;

public class OptimizeActivity extends BaseTitleActivity {

	FrameContainer panelContainer;
	Button checkButton;
	private Button cancelButton;
	ProgressBar progressBar;
	TextView titleText;
	TextView currentText;
	/**
	 * 当前项目列表
	 */
	private ListView resultList;
	OptimizeImage headerIcon;

	/**
	 * 项目列表
	 */
	List<OptimizeItem> items = new ArrayList<OptimizeItem>();
	/**
	 * Starts as PAUSE, so the first startCheckOrClean runs a check rather than a clean.
	 */
	OptimizeState state = OptimizeState.PAUSE;
	ActivityManager activityManager;
	OptimizeAdapter adapter;
	/**
	 * Both group rows are reused across runs; resetItems zeroes their counts rather than creating
	 * new rows.
	 */
	OptimizeItem pendingItem = new OptimizeItem("待优化项", 0xfffd9e00);
	OptimizeItem optimizedItem = new OptimizeItem("已最优项", 0xff7aca53);

	/**
	 * Set back to 1 by resetItems.
	 */
	int step = 1;
	AppInfoHelper appScanner;
	CleanHelper cleanHelper;

	static void setCheckProgress(OptimizeActivity activity, int progress) {
		activity.progressBar.setProgress(progress);
	}

	static void setCheckButtonText(OptimizeActivity activity, String text) {
		activity.checkButton.setText(text);
	}

	/**
	 * 清空并重新加入两个分组项
	 */
	static void resetItems(OptimizeActivity activity) {
		// After the clear, the list holds exactly these two rows, pending first.
		activity.items.clear();
		activity.pendingItem.count = 0;
		activity.optimizedItem.count = 0;
		activity.step = 1;
		activity.items.add(activity.pendingItem);
		activity.items.add(activity.optimizedItem);
		// Needs adapter to be set; onCreate does this before its first startCheckOrClean.
		activity.adapter.notifyDataSetChanged();
	}

	static void showHeaderRunning(OptimizeActivity activity) {
		activity.headerIcon.setState(1);
	}

	static void showCanceled(OptimizeActivity activity) {
		activity.titleText.setText("已取消");
		activity.currentText.setText("已取消当前操作");
	}

	static void showHeaderDone(OptimizeActivity activity) {
		activity.headerIcon.setState(2);
	}

	private void startCheckOrClean() {
		// Switches the panel to child index 1 before any task starts; initViews shows index 0.
		panelContainer.showChild(1);
		// Any other state value starts no task, and only the panel switch happens.
		switch (state) {
		case CHECKED:
			cleanTask = new OptimizeCleanTask(this);
			cleanTask.execute();
			break;
		case END:
		case PAUSE:
			checkTask = new OptimizeCheckTask(this);
			checkTask.execute();
			break;
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_optimize_check);
		panelContainer = (FrameContainer) findViewById(R.id.check_panel);
		checkButton = (Button) findViewById(R.id.one_key_check);
		cancelButton = (Button) findViewById(R.id.cancel);
		progressBar = (ProgressBar) findViewById(R.id.check_progress);
		titleText = (TextView) findViewById(R.id.status_title);
		currentText = (TextView) findViewById(R.id.status_current);
		resultList = (ListView) findViewById(android.R.id.list);
		headerIcon = (OptimizeImage) findViewById(R.id.header_icon);

		checkButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		panelContainer.showChild(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_key_check:
			startCheckOrClean();
			break;
		case R.id.cancel:
			cancelTasks();
			break;
		}
	}

	private OptimizeCleanTask cleanTask;

	/**
	 * Both references are cancelled through the same helper, whichever task is running.
	 */
	private void cancelTasks() {
		TaskUtils.cancelTask(checkTask);
		TaskUtils.cancelTask(cleanTask);
	}

	private OptimizeCheckTask checkTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appScanner = new AppInfoHelper(activity);
		cleanHelper = new CleanHelper(activity);
		setTitleText("手机检测");
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// The adapter must exist before startCheckOrClean, because resetItems notifies it.
		adapter = new OptimizeAdapter(this, activity, items);
		resultList.setAdapter(adapter);

		// Work starts as soon as the screen is created, without waiting for the button.
		startCheckOrClean();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTasks();
	}
}
