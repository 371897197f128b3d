/*
 * Shows installed apps with their start-on-boot status and lets the user change it. onCreate
 * builds the icon loader and app data helper, checks for root to show or hide a tip, and starts a
 * background load. loadData fills the single shared StartupData with all apps and the subset
 * returned by getStartupApps. showData creates the list adapter on first use and passes it both
 * lists. Toggling an app goes through setAutoStart, which runs a SetAutoStartTask in the
 * background.
 */
package com.lansavik.shua.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.helper.tools.widget.dialog.ProgressDialog;
import com.lansavik.shua.R;
import com.lansavik.shua.data.AppInfoHelper;
import com.lansavik.shua.data.RootBootApp;
import com.lansavik.shua.system.DeviceInfoProvider;
import com.lansavik.shua.ui.BaseTitleActivity;

import java.util.List;

import z.hol.utils.TaskUtils;
import z.hol.utils.image.loader.IconLoader;

public class StartupManagerActivity extends BaseTitleActivity {
    ListView listView;
    View progressView;
    AppInfoHelper startupRepository;
    StartupData startupData;

    StartupAdapter adapter;
    ProgressDialog toolHelper;
    private LoadStartupTask loadTask;
    IconLoader iconLoader;
    /**
     * Starts as true and is replaced in onCreate by the shell's current root state.
     */
    boolean rootGranted = true;

    private View tipView;

    /**
     * The adapter is created and attached only on the first call; later calls just replace its two
     * lists.
     */
    static void showData(StartupManagerActivity activity, StartupData data) {
        if (activity.adapter == null) {
            activity.adapter = new StartupAdapter(activity);
            activity.listView.setAdapter(activity.adapter);
        }
        activity.adapter.setData(data.allApps, data.startupApps);
    }

    static void setAutoStart(StartupManagerActivity activity, boolean enable, RootBootApp app) {
        new SetAutoStartTask(activity, enable, app).execute();
    }

    /**
     * Reuses one StartupData instance and overwrites both lists on each load, so every caller gets
     * the same object back. The startup list is computed from the full list just fetched.
     */
    static StartupData loadData(StartupManagerActivity activity) {
        List<RootBootApp> apps = activity.startupRepository.getAllApps();
        List<RootBootApp> startupApps = activity.startupRepository.getStartupApps(apps);
        activity.startupData.allApps = apps;
        activity.startupData.startupApps = startupApps;
        return activity.startupData;
    }

    /**
     * Creates the dialog with an empty message and shows it only once; while the field is
     * non-null, later calls do nothing.
     */
    static void initToolHelper(StartupManagerActivity activity) {
        if (activity.toolHelper == null) {
            activity.toolHelper = new ProgressDialog(activity.activity, "");
            activity.toolHelper.prepare();
            activity.toolHelper.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iconLoader = new IconLoader(activity);
        iconLoader.setDefaultIcon(R.drawable.default_apk_icon);
        startupRepository = new AppInfoHelper(activity);
        startupData = new StartupData(this);

        // Without root, the tip view is shown so the user knows why changes may not apply.
        rootGranted = DeviceInfoProvider.getShell().hasRoot();

        if (!rootGranted) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        loadStartupItems();
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.layout_startup_manager);
        setTitleText(R.string.title_startup_manager);
        tipView = findViewById(R.id.root_tip);

        listView = (ListView) findViewById(R.id.startup_list);
        progressView = findViewById(android.R.id.progress);
    }

    /**
     * Cancels any earlier load through TaskUtils before replacing it, so only the newest load task
     * is kept in the field.
     */
    final void loadStartupItems() {
        TaskUtils.cancelTask(loadTask);
        loadTask = new LoadStartupTask(this);
        loadTask.execute();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending load before the screen goes away and drops the icon loader reference.
        TaskUtils.cancelTask(loadTask);
        iconLoader = null;
    }

}
