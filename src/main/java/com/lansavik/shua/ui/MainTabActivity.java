/*
 * Hosts the app's four main tabs, each attached to a page class through a TabController over the
 * tab RadioGroup, and ties session tracking to the activity's life. onCreate starts the session,
 * may record a one-time event, and may start an update check. It then sets up the tabs. onResume
 * refreshes the first tab's badge with the count of unfinished tasks. tabGroup and mainTabButton
 * are assigned only in initViews, so that must have run before onCreate builds the TabController
 * and before any badge refresh.
 */
package com.lansavik.shua.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.common.net.NetworkHelper;
import com.lansavik.shua.R;
import com.lansavik.shua.controller.TabController;
import com.lansavik.shua.task.TaskManager;
import com.lansavik.shua.ui.base.BaseActivity;
import com.lansavik.shua.util.Preferences;
import com.lansavik.shua.util.SessionManager;
import com.lansavik.shua.util.TaskStateListener;
import com.lansavik.shua.util.UpdateChecker;
import com.lansavik.shua.view.DazzledRadioButton;

public class MainTabActivity extends BaseActivity implements TaskStateListener {
    private Preferences prefs;
    private TaskManager taskCounter;
    private SessionManager sessionManager;
    private ActivityTracker tracker;
    private RadioGroup tabGroup;
    private TabController tabController;
    private DazzledRadioButton mainTabButton;
    private UpdateChecker updateChecker;

    @Override
    public final void onTaskFailed() {

    }

    @Override
    public final void onTaskProgress() {

    }

    @Override
    public final void onTaskCompleted() {

    }

    @Override
    public final void onTaskStarted() {

    }

    @Override
    public final void onTaskCancelled() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = Preferences.getInstance(appContext);
        taskCounter = TaskManager.getInstance(appContext);
        sessionManager = SessionManager.getInstance(appContext);
        tracker = new ActivityTracker(this, appContext);
        // tabGroup must already be non-null here; the controller keeps the group it is given.
        tabController = new TabController(this, tabGroup);
        tabController.addTab("flushPrepare", FlushPreparePage.class);
        tabController.addTab("romList", RomListPage.class);
        tabController.addTab("tools", ToolsPage.class);
        tabController.addTab("setting", SettingPage.class);
        // The session starts before recordEvent below, so the event is recorded on a started
        // session; it is stopped again in onDestroy.
        sessionManager.start();
        if (prefs.shouldReport()) {
            sessionManager.recordEvent("fb");
            prefs.markReported();
        }

        // 判断距离上次是否超过一天,如果超过则尝试检查更新
        long maxInverval = prefs.getLastCheckTime() + 60 * 60 * 24 * 1000;
        // The interval is 60*60*24*1000 = 86,400,000 ms. It fits in an int before being added to
        // the long. If the last check was at T, a check runs only once the clock passes T +
        // 86,400,000 and a network type other than 0 is reported.
        if (System.currentTimeMillis() > maxInverval) {
            if (NetworkHelper.getNetworkType(this) != 0) {
                updateChecker = new UpdateChecker(appContext, false, false);
                updateChecker.setListener(this);
                updateChecker.check();
            }
        }

        // setup runs only after all four tabs are added, so it sees every tab.
        tabController.setup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionManager.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge picks up task changes made while the activity was in
        // the background.
        refreshBadge();
        tracker.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tracker.pause();
    }

    final void refreshBadge() {
        // Unfinished tasks are the total minus the completed ones; for example, 5 tasks with 3
        // completed shows a badge of 2.
        int badge = taskCounter.getTaskCount()
                - taskCounter.getCompletedTaskCount();
        mainTabButton.setBadgeCount(badge);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.layout_main_tab);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        mainTabButton = (DazzledRadioButton) findViewById(R.id.tab_main_1);
    }

}
