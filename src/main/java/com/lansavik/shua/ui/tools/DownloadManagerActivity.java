/*
 * Hosts a two-tab pager of file download tasks, with one tab for finished downloads and one for
 * downloads in progress. onCreate registers a UI handler with the shared FileDownloadManager,
 * sorts each task the manager reports into a DownloadTaskList by its state, then builds the tabs
 * and picks the start page. Both fragments read that same DownloadTaskList through getTaskList, so
 * the activity owns the lists and the fragments only display them. refreshFragments recomputes the
 * tab titles with their counts and asks each Refreshable fragment to redraw.
 */
package com.lansavik.shua.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.base.BackTitleActivity;
import com.lansavik.shua.view.adapter.Refreshable;
import com.lansavik.shua.view.adapter.TabPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.AbsDownloadManager.DownloadUIHandler;
import z.hol.net.download.AbsDownloadManager.Task;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;

public class DownloadManagerActivity extends BackTitleActivity {
	
	@BindId(R.id.indicator)
	private TabPageIndicator tabIndicator;
	@BindId(R.id.pager)
	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;

	private int startPage = 0;

	/**
	 * Created together with the activity so download-manager callbacks can reach it; it is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private DownloadUIHandler uiHandler = new TaskUiHandler(this);

	FileDownloadManager downloadManager;
	DownloadTaskList taskList;

	/**
	 * Adds the task to the downloading list unless it is already there.
	 *
	 * @return true if the task was added
	 */
	boolean addTaskIfAbsent(long taskId) {
		// A linear scan by task id keeps the downloading list free of duplicates; e.g. if task 7
		// is already listed, nothing is fetched and false is returned.
		List<FileDownloadTask> downloading = taskList.getDownloadingTasks();
		int size = downloading.size();
		for (int i = 0; i < size; i++) {
			if (taskId == downloading.get(i).getTaskId()) {
				return false;
			}
		}
		// Only reached when no listed task has this id; the task object is looked up from the
		// manager, not built here.
		FileDownloadTask task = (FileDownloadTask) downloadManager.getTask(taskId);
		taskList.addDownloadingTask(task);
		return true;
	}

	private void selectStartPage() {
		Intent intent = getIntent();
		if (intent != null) {
			// The "fromNotify" extra selects the tab: 1 moves to the downloading tab, while 0 or
			// any other value leaves the pager on its current page.
			startPage = intent.getIntExtra("fromNotify", 0);
		}

		switch (startPage) {
		case 1:
			viewPager.setCurrentItem(1);
			break;
		case 0:
		default:
			break;
		}
	}

	private void updateTabTitles() {
		if (pagerAdapter != null) {
			int count = pagerAdapter.getCount();
			for (int i = 0; i < count; i++) {
				// Page index 0 maps to the downloaded list and 1 to the downloading list, matching
				// the tab order added in onCreate.
				int title = 0;
				int taskCount = 0;
				switch (i) {
				case 0:
					title = R.string.dl_downloaded;
					taskCount = taskList.getDownloadedCount();
					break;
				case 1:
					title = R.string.dl_downloading;
					taskCount = taskList.getDownloadingCount();
					break;
				}
				String pageTitle = getString(title);
				// The count suffix is added only for a non-empty list; e.g. with 3 downloading
				// tasks the second title is the downloading label followed by dl_running formatted
				// with 3.
				if (taskCount > 0) {
					pageTitle += getString(R.string.dl_running, taskCount);
				}
				pagerAdapter.setPageTitle(i, pageTitle);
				// The indicator has to be told to re-read the adapter's titles after each change.
				tabIndicator.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.dl_tab_page);
		// Injection must follow setContentView so the @BindId ids can be found in the inflated
		// layout.
		ViewInject.inject(this, this);
	}

	public final DownloadTaskList getTaskList() {
		return taskList;
	}

	/**
	 * Titles are updated first, then each attached fragment that implements Refreshable redraws
	 * from the shared lists.
	 */
	public final void refreshFragments() {
		updateTabTitles();
		// The support FragmentManager can return null here when no fragments are attached, hence
		// the check.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof Refreshable) {
					((Refreshable) fragment).refreshData();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.dl_manager);
		Intent intent = getIntent();
		if (intent != null) {
			intent.getIntExtra("fromNotify", 0);
		}
		// The manager is a shared instance; registering here is paired with unregistering in
		// onDestroy.
		downloadManager = FileDownloadManager.getInstance(context);
		downloadManager.registUIHandler(uiHandler);

		taskList = new DownloadTaskList();
		List<Task> tasks = downloadManager.getTasks();
		if (tasks != null) {
			for (Task t : tasks) {
				long tid = t.getTaskId();
				// Completed tasks go to the downloaded list; every other task goes to the
				// downloading list.
				int state = downloadManager.getTaskState(tid);
				if (state == AbsDownloadManager.STATE_COMPLETE) {
					taskList.addDownloadedTask((FileDownloadTask) t);
				} else if (state != AbsDownloadManager.STATE_NONE
						|| t != null) {
					taskList.addDownloadingTask((FileDownloadTask) t);
				}
			}
		}

		// The order of the addTab calls defines page indices 0 and 1, which updateTabTitles and
		// selectStartPage rely on.
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
		pagerAdapter.addTab("downloaded",
				DownloadedFragment.class, getString(R.string.dl_downloaded));
		pagerAdapter.addTab("downloading",
				DownloadingFragment.class, getString(R.string.dl_downloading));
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		updateTabTitles();

		// Runs after the adapter is set so setCurrentItem has pages to move to.
		selectStartPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadManager != null) {
			downloadManager.unregistUIHandler(uiHandler);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent so selectStartPage reads the new extra and not the
		// one that first launched the activity.
		setIntent(intent);
		selectStartPage();
	}
}
