/*
 * Lists running processes, lets the user select some, and ends them. ProcessScanTask starts on
 * create. showProcesses fills or updates the single adapter and refreshes the status line. The
 * kill button starts ProcessKillTask only when a row is selected. updateStatus combines a process
 * count with a memory figure and highlights the numbers using memoryPattern, and disableControls
 * and enableControls lock and unlock the list and button.
 */
package com.lansavik.shua.ui.tools;

import android.app.ActivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.shua.R;
import com.lansavik.shua.data.clean.CleanHelper;
import com.lansavik.shua.data.clean.ProcessItem;
import com.lansavik.shua.ui.BaseTitleActivity;
import com.lansavik.shua.util.MemoryInfo;

import java.util.List;
import java.util.regex.Pattern;

import z.hol.utils.TaskUtils;
import z.hol.utils.image.loader.ImageLoader;
import z.hol.view.text.TextHighlighter;

public class ProcessCleanActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * 匹配数字及可选的M后缀
	 */
	public static Pattern memoryPattern = Pattern.compile("\\d+M|\\d+");

	List<ProcessItem> processes;

	ListView processList;
	Button killAllButton;
	private TextView statusText;

	View progressView;

	ProcessAdapter adapter;

	ActivityManager activityManager;

	ImageLoader imageLoader;

	CleanHelper cleanHelper;

	static void refreshStatus(ProcessCleanActivity activity, int processCount) {
		activity.updateStatus(processCount);
	}

	/**
	 * 显示进程列表并更新状态栏
	 */
	static void showProcesses(ProcessCleanActivity activity, List list) {
		// The count comes from the same list that is then bound, so the status line and the list
		// show the same size.
		activity.updateStatus(list.size());
		if (activity.adapter == null) {
			activity.adapter = new ProcessAdapter(activity, activity.activity,
					list);
			activity.processList.setAdapter(activity.adapter);
		} else {
			activity.adapter.setItems(list);
		}
	}

	/**
	 * 更新状态栏信息
	 * 
	 * @param processCount
	 */
	private void updateStatus(int processCount) {
		// memory[0] >> 20 divides by 1,048,576 and drops the remainder. For example, 327,155,712
		// becomes 312, so a value in bytes shows as whole megabytes.
		long[] memory = MemoryInfo.getMemoryStatus(activity);
		statusText.setText(String.format("有%d个进程正在运行， 内存还剩余 %dM",
				processCount, (memory[0] >> 20)));
		// memoryPattern tries \d+M before \d+, so in "有5个进程正在运行， 内存还剩余 312M" it highlights "5" and
		// "312M", including the M.
		TextHighlighter.highlight(statusText, memoryPattern, 0xff7aca53);
	}

	static void disableControls(ProcessCleanActivity activity) {
		activity.processList.setEnabled(false);
		activity.killAllButton.setEnabled(false);
	}

	static void enableControls(ProcessCleanActivity activity) {
		activity.processList.setEnabled(true);
		activity.killAllButton.setEnabled(true);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_process_manage);
		statusText = (TextView) findViewById(R.id.process_status);
		processList = (ListView) findViewById(android.R.id.list);
		// The empty view shows in place of the list whenever the adapter has no rows.
		processList.setEmptyView(findViewById(android.R.id.empty));
		killAllButton = (Button) findViewById(R.id.process_kill_all);
		progressView = findViewById(android.R.id.progress);
		processList.setOnItemClickListener(this);
		killAllButton.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		if (adapter != null) {
			adapter.toggle(index);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(killAllButton)) {
			// A null adapter means no scan result is shown yet, and it is treated like nothing
			// selected.
			if (adapter == null || adapter.getSelectedCount() == 0) {
				showToastMessage("未选择要结束进程");
			} else
				new ProcessKillTask(this).execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("进程清理");
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		cleanHelper = new CleanHelper(activity);
		imageLoader = new ImageLoader(this);
		imageLoader.setDefaultImage(R.drawable.default_apk_icon);// 设为默认icon

		// scanTask is null on a fresh instance, so a scan always starts
		// here.
		if (scanTask == null
				|| scanTask.getStatus() == AsyncTask.Status.FINISHED) {
			scanTask = new ProcessScanTask(this);
			scanTask.execute();// 只有在scanTask从来没有执行过
								// 或者已经结束，才会更新任务列表
		}
	}

	/**
	 * Cancelled in onDestroy.
	 */
	private ProcessScanTask scanTask = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TaskUtils.cancelTask(scanTask);
	}

	@Override
	protected void onResume() {
		// Nothing beyond the superclass happens on resume, so returning to the screen does not
		// rescan.
		super.onResume();
	}

}
