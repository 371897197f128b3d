/*
 * Lists promoted tools that the user can download or open, shown in a list view with loading,
 * empty and error states. When the activity is created it shows the loading state and either calls
 * loadPromos or, with no network, switches to the error state. loadPromoList fetches up to 50 apps
 * and filters them. onPromoLoaded builds the adapter from the first non-null result and swaps its
 * data after that. A DownloadedTaskLoader runs with this fragment as its listener; onDestroyView
 * stops it and unregisters the adapter. Tapping an item launches an installed app, queues a
 * download, or opens a dialog whose buttons go to ToolActionClickListener and
 * ToolCancelClickListener.
 */
package com.lansavik.shua.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenvazo.android.model.AppInfo;
import com.fenvazo.android.model.PagedData;
import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.AppInfoDialog;
import com.lansavik.shua.helper.download.DataChangeListener;
import com.lansavik.shua.helper.download.DownloadedTaskLoader;
import com.lansavik.shua.manager.app.AppManager;
import com.lansavik.shua.model.PromoApp;
import com.lansavik.shua.promo.api.PromoApi;
import com.lansavik.shua.util.AppUtils;
import com.lansavik.shua.util.DownloadUtils;
import com.lansavik.shua.util.LoadingUtils;
import com.lansavik.shua.view.EmptyStateHandler;
import com.lansavik.shua.view.adapter.AppListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;
import z.hol.loadingstate.LoadingStateLayout;
import z.hol.loadingstate.view.SimpleAdapterViewWithLoadingState;
import z.hol.net.download.file.FileDownloadManager;

/**
 * 小主子工具更多工具集合。
 */
public class MoreToolsFragment extends AbsPromoFragment implements
        OnItemClickListener, DataChangeListener, LoadingStateLayout.ReloadingListener {

    /**
     * Null until the first non-null promo list arrives; onDestroyView unregisters it and sets it
     * back to null, so a recreated view builds a fresh adapter.
     */
    private AppListAdapter mAdapter;
    /**
     * Started in onActivityCreated with this fragment as its listener and stopped in
     * onDestroyView.
     */
    private DownloadedTaskLoader mPromoLoader;
    /**
     * Set in onActivityCreated before loading starts; onItemClick passes it to every download
     * check, path lookup and download start.
     */
    FileDownloadManager downloadManager;

    /**
     * Filled by ViewInject in initViews; every other use of this field depends on that injection
     * having run.
     */
    @BindId(R.id.loading_view)
    private SimpleAdapterViewWithLoadingState mLoadingView;

    /**
     * Handles the empty view's state changes and also receives the empty-state reload request
     * passed on by onEmptyReloading.
     */
    private EmptyStateHandler emptyStateListener;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_more_tools2;
    }

    /**
     * A null list shows the empty state only when nothing has been shown yet; if an adapter
     * already exists, its current rows stay. The first non-null list creates and registers the
     * adapter, and later lists replace its data in place.
     */
    @Override
    protected final void onPromoLoaded(List<PromoApp> promos) {
        if (promos == null) {
            if (mAdapter == null) {
                mLoadingView.empty();
            }
        } else {
            if (mAdapter == null) {
                mAdapter = new AppListAdapter(getActivity(),
                        promos);
                mLoadingView.setAdapter(mAdapter);
                mAdapter.register();
            } else {
                mAdapter.setData(promos);
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser && null != mLoadingView
                && mLoadingView.isError()) {
            mLoadingView.startLoading();
            loadPromos();
        }
    }

    @Override
    protected final void initViews() {
        // Injection must run first, because mLoadingView, used on every following line, is bound
        // by @BindId.
        ViewInject.inject(getRootView(), this);
        FragmentActivity activity = getActivity();
        LoadingUtils.setupLoadingView(activity, mLoadingView);
        LoadingUtils.setupErrorView(activity, mLoadingView);
        emptyStateListener = new EmptyStateHandler(activity, mLoadingView.getEmptyView());
        mLoadingView.setOnStateChangedListener(emptyStateListener);
        mLoadingView.setEmptyText(getString(R.string.more_tool_empty));
        // This fragment receives both the empty and the error reload callbacks, and item taps on
        // the data view go to onItemClick.
        mLoadingView.setReloadingListener(this);
        mLoadingView.getDataView().setOnItemClickListener(this);
    }

    @Override
    protected final void showLoading() {
        mLoadingView.startLoading();
    }

    /**
     * A retry simply requests the promo list again through the same loadPromos path used at
     * startup.
     */
    @Override
    public final void onRetry() {
        loadPromos();
    }

    @Override
    protected final void hideLoading() {
        mLoadingView.stopLoading();
    }

    /**
     * 加载更多小主子工具列表
     */
    @Override
    protected final List<AppInfo> loadPromoList() {
        // Requests 50 apps starting at offset 0; the two string arguments are passed through as
        // they stand.
        PagedData<AppInfo> result = PromoApi.getInstance(getActivity()).queryApps(
                "rootmob_moretools", 0L, 50,
                "appcool");
        // Stays null when the response or its data is null. A response whose apps are all filtered
        // out yields an empty list instead.
        List<AppInfo> datas = null;
        if (null != result && null != result.data) {
            datas = new ArrayList<AppInfo>();
            for (int i = 0; i < result.data.size(); i++) {
                AppInfo app = result.data.get(i);
                // getData2 is compared with this app's own package name, so it is used as the
                // package id here and in onItemClick.
                boolean selfApp = app.getData2().equals(
                        getActivity().getPackageName());
                // The short-circuit skips the install check for this app itself; either condition
                // drops the entry.
                boolean installed = !selfApp && AppUtils.isInstalled(
                        getActivity(), app.getData2());
                if (selfApp || installed) {
                    continue;
                }
                // Keeps only apps this device can run: with SDK_INT 19, an app whose minsdkversion
                // is 21 is dropped, while one at 19 is kept.
                if (Build.VERSION.SDK_INT >= app.getMinsdkversion()) {
                    datas.add(app);
                }
            }
        }
        return datas;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadManager = FileDownloadManager.getInstance(getActivity());
        // The loading state shows first. It is then replaced by the load result or, when offline,
        // by the error state, whose reload action opens network settings through onErrorReloading.
        mLoadingView.startLoading();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadPromos();
        } else {
            mLoadingView.error();
        }
        mPromoLoader = new DownloadedTaskLoader(getActivity());
        mPromoLoader.setListener(this);
        mPromoLoader.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register call in onPromoLoaded. Clearing the field
        // makes the next view build a new adapter rather than reuse this one.
        if (mAdapter != null) {
            mAdapter.unregister();
            mAdapter = null;
        }
        if (null != mPromoLoader) {
            mPromoLoader.stop();
        }
    }

    @Override
    public void onEmptyReloading() {
        if(null != emptyStateListener){
            emptyStateListener.onEmptyReloading();
        }
    }

    /**
     * Offline startup puts the list into the error state, so its reload action sends the user to
     * the system network settings.
     */
    @Override
    public void onErrorReloading() {
        NetworkUtils.openNetworkSettings(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps before the first list arrives, or on a position with no item, do nothing.
        if (null == mAdapter) {
            return;
        }
        PromoApp promo = mAdapter.getItem(position);
        if (null == promo) {
            return;
        }
        final AppInfo app = promo.getApp();
        // A nonzero installed version code means the app is present, so it is launched instead of
        // being downloaded.
        boolean installed = AppUtils.getInstalledVersionCode(getActivity(), app.getData2(), 0) != 0;
        if (installed) {
            AppUtils.launchApp(app.getData2(), getActivity());
        } else {
            // The app's type and int4 are set on the item's AppInfo before any download helper
            // reads it; int4 is 2 here, while PhoneInfoFragment uses 0.
            app.setType(AppInfo.TYPE_APP);
            app.setInt4(2);
            // There are three outcomes. A finished download opens the dialog labelled install if
            // the file is still on disk, or download if it is gone. A download that may start is
            // queued with a toast and no dialog. Any other case opens the dialog labelled
            // download.
            boolean ready = DownloadUtils.isDownloadCompleted(app, downloadManager);
            int labelAction = 0;
            boolean downloadAdded = false;
            if (ready) {
                File downloadedFile = new File(DownloadUtils.getDownloadPath(app, downloadManager));
                if (downloadedFile.exists()) {
                    labelAction = R.string.dlg_previous_download_file_exists_install;
                } else {
                    labelAction = R.string.action_down;
                }
            } else if (DownloadUtils.shouldStartDownload(app, downloadManager)) {
                DownloadUtils.startDownload(app, downloadManager);
                showToast(getString(R.string.toast_format_add_download,
                        app.getName()));
                downloadAdded = true;
            } else {
                labelAction = R.string.action_down;
            }
            // downloadAdded is the only way the dialog is skipped, and every other branch sets
            // labelAction, so getString never receives 0 here.
            if (!downloadAdded) {
                AppInfoDialog dialog = new AppInfoDialog(getActivity(), getDialogManager());
                dialog.setMessage(app.getDescription());
                dialog.setIconUrl(app.getIcon());
                dialog.setCancelable(false);
                dialog.setTitle(getString(R.string.dlg_title_ann_mkt,
                        app.getName()));
                dialog.setPositiveButton(getString(labelAction), new ToolActionClickListener(this, app));
                dialog.setNegativeButton(getString(R.string.action_cancel),
                        new ToolCancelClickListener(this));
                dialog.show();
            }
        }
        // Reported for every tap that reaches an item, whether it launched the app, queued a
        // download or opened a dialog.
        AppManager.getInstance(getActivity()).onAppClicked(
                app.getData2());
    }
}
