/*
 * Shows the in-progress downloads held by the hosting DownloadManagerActivity, in the same styled
 * list view as the finished tab but without a loader of its own. initViews sets up the loading
 * view and the empty state. onActivityCreated takes the shared DownloadTaskList from the activity,
 * binds a DownloadingMangerAdapter over its downloading tasks and registers the adapter's UI
 * handler. Redraw requests from the activity arrive through refreshData.
 */
package com.lansavik.shua.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;

import com.lansavik.shua.R;
import com.lansavik.shua.app.manager.AppManager;
import com.lansavik.shua.ui.MainActivity;
import com.lansavik.shua.ui.base.BaseTitleFragment;
import com.lansavik.shua.util.LoadingUtils;
import com.lansavik.shua.view.EmptyStateHandler;
import com.velbenix.download.adapter.DownloadingMangerAdapter;
import com.lansavik.shua.view.adapter.Refreshable;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;
import z.hol.loadingstate.LoadingStateLayout.ReloadingListener;
import z.hol.loadingstate.view.SimpleAdapterViewWithLoadingState;

public class DownloadingFragment extends BaseTitleFragment implements Refreshable, ReloadingListener {

    @BindId(R.id.loading_view)
    private SimpleAdapterViewWithLoadingState loadingView;

    private DownloadingMangerAdapter adapter;

    private DownloadTaskList taskList;

    private EmptyStateHandler stateHelper;

    @Override
    protected final int getLayoutId() {
        return R.layout.res_device_list;
    }

    @Override
    protected final void initViews() {
        ViewInject.inject(getContentView(), this);

        getActivity();
        LoadingUtils.applyLoadingStyle(getActivity(), loadingView);
        LoadingUtils.applyEmptyStyle(getActivity(), loadingView);
        this.stateHelper = new EmptyStateHandler(getActivity(), loadingView.getEmptyView());
        // As in the finished tab, reload is disabled and the same HTML hint and empty text are
        // shown.
        stateHelper.setReloadEnabled(false);
        stateHelper.setHint(Html.fromHtml(getString(R.string.empty_hint_no_donwload)));
        loadingView.setOnStateChangedListener(stateHelper);
        loadingView.setReloadingListener(this);
        loadingView.setEmptyText(getText(R.string.empty_no_download));
    }

    @Override
    public final void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading state wraps only the synchronous lookup of the activity's task list.
        loadingView.startLoading();
        FragmentActivity ac = getActivity();
        if (ac instanceof DownloadManagerActivity) {
            DownloadManagerActivity dma = (DownloadManagerActivity) ac;
            this.taskList = dma.getTaskList();
        }
        loadingView.stopLoading();
        // Reads the list through the same getDownloadingTasks call that addTaskIfAbsent uses in
        // the activity.
        adapter = new DownloadingMangerAdapter(getActivity(), taskList.getDownloadingTasks());
        loadingView.setAdapter(adapter);
        adapter.regisetUiHandler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Pairs with the regisetUiHandler call made in onActivityCreated.
            adapter.unregiestUiHandler();
        }
    }

    @Override
    public void onEmptyReloading() {
        FragmentActivity fa = getActivity();
        Intent main = new Intent(fa, MainActivity.class);
        main.putExtra("Flag_Show_theme", true);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fa.startActivity(main);
        AppManager.getInstance(getActivity()).onEmptyReload();
        finish();
    }

    @Override
    public void onErrorReloading() {
        stateHelper.onErrorReloading();
    }
}
