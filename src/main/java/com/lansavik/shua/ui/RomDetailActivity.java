/*
 * Shows one ROM's details, lets the user download it, and hands a finished download to the
 * flashing screen. The ROM arrives as a serialized intent extra. It fills the header views and is
 * passed to two pager tabs: an introduction with screenshots, and a paged comment list. Each tab
 * loads its data in an AsyncTask. A shared FileDownloadManager owns the download task. The
 * activity registers a UI handler that follows the one task matching this ROM's sub id, and sets
 * the action button's label and progress from that task's state, both on creation and on every
 * callback. Each click reads the current state and then starts, cancels, resumes or removes the
 * download, or opens flashing.
 */
package com.lansavik.shua.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import com.actionbarsherlock.app.ActionBar;
import android.text.TextUtils;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.api.data.PageResult;
import com.flyco.tablayout.SlidingTabLayout;
import com.lansavik.baseui.view.CustomToast;
import com.lansavik.baseui.view.dialog.CommonDialog;
import com.lansavik.baseui.view.dialog.LoadingDialog;
import com.lansavik.general.log.DebugLog;
import com.lansavik.majorui.MajorActivity;
import com.lansavik.majorui.MajorCommonActivity;
import com.lansavik.majorui.MajorFragment;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.AccountHelper;
import com.lansavik.shua.helper.BaseAsyncTask;
import com.lansavik.shua.helper.DownloadUrlResolver;
import com.lansavik.shua.helper.SdCardHelper;
import com.lansavik.shua.helper.ShareHelper;
import com.lansavik.shua.model.Comment;
import com.lansavik.shua.model.Rom;
import com.lansavik.shua.model.RomFiles;
import com.lansavik.shua.net.api.RomApi;
import com.lansavik.shua.record.event.EventRecorder;
import com.lansavik.shua.ui.user.LoginAllFragment;
import com.lansavik.shua.util.Paging;
import com.lansavik.shua.util.ScreenUtils;
import com.lansavik.shua.util.StorageUtils;
import com.lansavik.shua.view.HorizontalListView;
import com.lansavik.shua.view.PagingListView;
import com.lansavik.shua.view.ProgressButton;
import com.lansavik.shua.view.UnfoldTextView;
import com.lansavik.shua.view.adapter.CommentAdapter;
import com.lansavik.shua.view.adapter.ScreenshotAdapter;

import java.io.File;
import java.util.List;

import z.hol.inject.ViewInject;
import z.hol.inject.annotation.BindId;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;
import z.hol.net.download.file.FileDownloadTask;
import z.hol.utils.ThreadUtils;

public class RomDetailActivity extends MajorActivity implements View.OnClickListener {

    /**
     * Set only by parseIntent, and onCreate finishes the activity when it is null, so later code
     * reads it without checks. fetchDownloadUrl overwrites its URL with the resolved one before
     * the task is added, and the pager adapter passes this same object to both tabs.
     */
    private Rom rom;
    /**
     * Shared manager from getInstance. onCreate registers the UI handler on it and onDestroy
     * unregisters it. The null check in onDestroy is needed because onCreate can finish before
     * this is assigned.
     */
    private FileDownloadManager downloadManager;
    /**
     * Created and started only once, on the first tap of the no-space dialog's try button.
     */
    private SdCardHelper sdCardHelper;
    private ShareHelper shareHelper;
    /**
     * Built on the first share from the ROM name, then reused for later shares.
     */
    private String shareText;

    @BindId(R.id.title)
    private TextView titleView;
    @BindId(R.id.version)
    private TextView versionView;
    @BindId(R.id.update_date)
    private TextView updateDateView;
    @BindId(R.id.size)
    private TextView sizeView;
    @BindId(R.id.downloaded_count)
    private TextView downloadedCountView;
    @BindId(R.id.detail_root_view)
    private View detailRootView;
    @BindId(R.id.view_pager)
    private ViewPager viewPager;
    @BindId(R.id.tl_3)
    private SlidingTabLayout tabLayout;
    @BindId(R.id.btn_action)
    private ProgressButton actionButton;

    private CommonDialog loginDialog;
    /**
     * Holds the most recent URL resolver. onDestroy cancels it so its listener does not touch
     * views after the activity is gone.
     */
    private DownloadUrlResolver urlFetcher;
    /**
     * Created lazily by showUrlProgress and reused for every later resolve.
     */
    private LoadingDialog progressDialog;

    // 处理ROM下载UI响应
    private AbsDownloadManager.DownloadUIHandler downloadUIHandler = new AbsDownloadManager.DownloadUIHandler() {

        // -1 means no task is bound yet. Otherwise it holds the id of the one task this page
        // follows.
        private long boundTaskId = -1;

        @Override
        protected boolean filterId(long id) {
            // While unbound, looks the task up and binds to it only if its file's sub id equals
            // the ROM's sub id, so callbacks for other ROMs' downloads are filtered out. After
            // binding, only that exact id passes and no lookup is done.
            if (boundTaskId == -1) {
                FileDownloadTask task = (FileDownloadTask) downloadManager.getTask(id);
                if (null != task && task.getSimpeFile().getSubId() == rom.getSubId()) {
                    boundTaskId = id;
                    return true;
                }
                return false;
            }
            return id == boundTaskId;
        }

        @Override
        public void onStart(long id, long downLoadById, long totalSize) {
            setDownloadButtonState(true);
            // Reuses onProgress so the bar shows the amount reported at start instead of staying
            // where it was.
            onProgress(id, downLoadById, totalSize);
        }

        @Override
        public void onProgress(long id, long downLoadById, long totalSize) {
            int progress = FileDownloadManager.computePercent(downLoadById, totalSize);
            actionButton.setProgress(progress);
        }

        @Override
        public void onPrepare(long id) {
            setDownloadButtonState(true);
            // Prepare keeps the pause label and resets the bar to zero.
            actionButton.setProgress(0);
        }

        @Override
        public void onError(long id, int errorCode) {
            setDownloadButtonState(false);
        }

        @Override
        public void onComplete(long id) {
            // Only the label changes here; the next click reads STATE_COMPLETE and opens flashing.
            actionButton.setText(R.string.download_action_one_key);
        }

        @Override
        public void onCancel(long id) {
            setDownloadButtonState(false);
        }

        @Override
        public void onWait(long id) {
            setDownloadButtonState(true);
            actionButton.setText(R.string.text_waiting);
        }

        @Override
        public void onRemove(long id) {
            actionButton.setText(R.string.download_action_download);
            // Unbinding lets filterId attach to a new task for this ROM if the user downloads it
            // again.
            boundTaskId = -1;
        }

        @Override
        public void onAdd(long id) {
            setDownloadButtonState(true);
        }
    };

    @Override
    protected void initViews() {
        // Views are injected right after the layout is set, because the @BindId fields stay null
        // until ViewInject.inject runs.
        setContentView(R.layout.layout_rom_detail);
        ViewInject.inject(this, this);
        // The pager is wired only if the layout contains one. The tab layout then takes its titles
        // from RomPagerAdapter.getPageTitle.
        if (viewPager != null) {
            viewPager.setAdapter(new RomPagerAdapter(getSupportFragmentManager()));
            tabLayout.setViewPager(viewPager);
        }
        // Both the action button and the cancel view go to onClick, which tells them apart by view
        // id.
        actionButton.setOnClickListener(this);
        findViewById(R.id.cancel_action).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_rom_detail);

        // If the ROM extra is missing, the activity shows an error and finishes before any helper
        // or download state is touched.
        if (!checkData()) {
            showToast(R.string.rom_info_error);
            finish();
            return;
        }

        shareHelper = new ShareHelper(context);

        downloadManager = FileDownloadManager.getInstance(context);
        // The handler is registered before the stored state is read, so the button first shows
        // that state and then follows live callbacks.
        downloadManager.registUIHandler(downloadUIHandler);
        updateDownloadState();
        bindRomInfo();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_rom_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                share();
                break;
            case R.id.action_comment:
                openComments();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, unknown ones included, so the menu event always counts as
        // consumed.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadManager != null) {
            downloadManager.unregistUIHandler(downloadUIHandler);
        }
        if (null != urlFetcher) {
            urlFetcher.cancel();
        }
    }

    @Override
    protected boolean parseIntent() {
        super.parseIntent();
        // Reads the serializable extra under key "rom"; the return value reports whether it was
        // present.
        this.rom = (Rom) getIntent().getSerializableExtra("rom");
        return rom != null;
    }

    private void share() {
        if (TextUtils.isEmpty(shareText)) {
            shareText = String.format(getString(R.string.text_share_text), rom.getName());
        }
        // The popup is offset by the action bar height plus the status bar height so it sits below
        // both bars. For example, 56 + 24 gives an offset of 80 px.
        shareHelper.show(detailRootView, getSupportActionBar().getHeight() + ScreenUtils.getStatusBarHeight(this), shareText);
    }

    private void openComments() {
        // Comments need an account. A logged-in user gets CommentFragment hosted in
        // MajorCommonActivity, with the ROM's sub id as romId and request code 1; anyone else gets
        // the login prompt.
        if (AccountHelper.isLogined(context)) {
            Bundle args = new Bundle();
            args.putLong("romId", rom.getSubId());
            startActivityForResult(MajorCommonActivity.createIntent(context, CommentFragment.class.getName(), args), 1);
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // The dialog is built once and reused. It is not cancelable, so only its login or cancel
        // button closes it.
        if (null == loginDialog) {
            CommonDialog.Builder b = new CommonDialog.Builder(context);
            b.setMessage(R.string.dialog_msg_comment_need_login);
            b.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MajorCommonActivity.start(context, LoginAllFragment.class.getName(), null);
                }
            });
            b.setNegativeButton(R.string.cancel, null);
            b.setCancelable(false);
            loginDialog = b.create();
        }

        loginDialog.show();
    }

    private void bindRomInfo() {
        titleView.setText(rom.getName());
        versionView.setText(getString(R.string.rom_version, rom.getVersion()));
        sizeView.setText(getString(R.string.rom_size, rom.getFormattedSize()));
        updateDateView.setText(getString(R.string.rom_update_date, rom.getUpdateDate()));
        downloadedCountView.setText(getString(R.string.rom_download_count, rom.getDownloadCount()));
    }

    private void updateDownloadState() {
        // Looks the task up by the ROM's sub id and type; when there is no task, state and
        // progress both stay -1.
        AbsDownloadManager.Task task = downloadManager.getTask(rom.getSubId(), rom.getType());
        int taskState = -1;
        int taskProgress = -1;
        if (task != null) {
            taskState = downloadManager.getTaskState(task.getTaskId());
            taskProgress = task.getPercent();
        }
        // Prepare, downloading and wait show the pause label with the stored percent. Paused shows
        // the continue label with its percent, complete offers flashing, and none offers an
        // immediate download. For example, a paused task at 40 percent shows continue with the bar
        // at 40.
        switch (taskState) {
            case AbsDownloadManager.STATE_NONE:
                actionButton.setText(R.string.download_rightnow);
                break;

            case AbsDownloadManager.STATE_PREPARE:
                setDownloadButtonState(true);
                actionButton.setProgress(taskProgress);
                break;
            case AbsDownloadManager.STATE_DOWNLOADING:
                setDownloadButtonState(true);
                actionButton.setProgress(taskProgress);
                break;
            case AbsDownloadManager.STATE_PAUSED:
                setDownloadButtonState(false);
                actionButton.setProgress(taskProgress);
                break;
            case AbsDownloadManager.STATE_COMPLETE:
                actionButton.setText(R.string.download_action_one_key);
                break;
            case AbsDownloadManager.STATE_WAIT:
                setDownloadButtonState(true);
                actionButton.setProgress(taskProgress);
                break;
        }
    }


    private void setDownloadButtonState(boolean downloading) {
        // Sets only the label. True means the task is active and the button offers pause; false
        // means it is stopped and offers continue. Progress is left as it is.
        actionButton.setText(downloading ? R.string.download_action_pause
                : R.string.download_action_continue);
    }

    @Override
    public void onClick(View v) {
        // State is read fresh from the manager on every click, by sub id and type, not from the
        // handler's bound id.
        final long taskId = downloadManager.getTaskIdWithSubId(rom.getSubId(), rom.getType());
        int taskState = downloadManager.getTaskState(rom.getSubId(), rom.getType());

        // The cancel view removes the task only when it is paused. In any other state its click
        // falls through to the same switch as the action button.
        if (v.getId() == R.id.cancel_action && taskState == AbsDownloadManager.STATE_PAUSED) {
            downloadManager.removeTask(taskId);
            return;
        }

        switch (taskState) {
            // 如果没有下载任务元素
            case AbsDownloadManager.STATE_NONE:
                // 开始任务检查下载 并触发下载任务或替换下载地址重新下载
                startDownloadCheck();
                break;
            case AbsDownloadManager.STATE_PREPARE:
            case AbsDownloadManager.STATE_DOWNLOADING:
            case AbsDownloadManager.STATE_WAIT:
                //取消任务
                downloadManager.cancelTask(taskId);
                break;
            case AbsDownloadManager.STATE_PAUSED:
                // 重新开始
                confirmStorage(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadManager.startTask(taskId);
                    }
                });
                break;
            // 已下载
            case AbsDownloadManager.STATE_COMPLETE:
                // Passes the completed task's saved file path to FlushActivity, records the flash
                // event, then closes this page.
                FileDownloadTask fdt = (FileDownloadTask) downloadManager.getTask(taskId);
                FlushActivity.start(context, fdt.getFileSavePath());
                EventRecorder.getInstance(context).recordFlush();
                finish();
                break;
        }
    }

    private void startDownloadCheck() {
        // Checks run in order: SD card mounted, then enough free space, then the storage
        // confirmation. A missing card shows a toast and too little space shows a dialog; in both
        // cases nothing is downloaded.
        if (StorageUtils.isSdCardMounted()) {
            if (hasEnoughSpace()) {
                confirmStorage(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only download type 2 uses the stored URL as it is; every other type
                        // first resolves the real download address.
                        if (rom.getDownloadType() == 2)
                            startDownloadTask();
                        else fetchDownloadUrl();
                    }
                });
            } else {
                showNoSpaceDialog();
            }
        } else {
            CustomToast.makeText(context,
                    R.string.rom_sdcard_tip_info_off, Toast.LENGTH_SHORT).show();
        }
    }

    private void startDownloadTask() {
        // Any earlier file at the save path, and its .zdt companion, are deleted first so nothing
        // is left from an earlier download there.
        deleteFiles(RomFiles.getSavePath(rom));
        downloadManager.addTask(rom);
        EventRecorder.getInstance(context).recordDownload(rom.getSubId());
    }

    private void fetchDownloadUrl() {
        // Each call creates a new resolver and overwrites the field, so onDestroy cancels only the
        // latest one.
        urlFetcher = new DownloadUrlResolver(rom.getUrl());
        urlFetcher.setListener(new DownloadUrlResolver.Listener() {
            @Override
            public void onSuccess(String origin, String page, String download) {
                // The origin, page and resolved URLs are logged only when debug logging is on.
                if (DebugLog.isEnabled()) {
                    DebugLog.getLogger().debug("o: " + origin);
                    DebugLog.getLogger().debug("p: " + page);
                    DebugLog.getLogger().debug("d: " + download);
                }
                // Both callbacks dismiss the progress dialog first. A non-empty download URL
                // replaces the ROM's URL before the task is added, so the manager fetches from the
                // resolved address. An empty one gets the same toast as an error.
                dismissUrlProgress();
                if (!TextUtils.isEmpty(download)) {
                    rom.setUrl(download);
                    startDownloadTask();
                } else
                    showToast(R.string.get_download_url_error);
            }

            @Override
            public void onError(int error) {
                dismissUrlProgress();
                showToast(R.string.get_download_url_error);
            }
        });
        urlFetcher.start();
        // The progress dialog is shown after the resolver starts; dismissUrlProgress does nothing
        // if the dialog was never created.
        showUrlProgress();
    }

    private void showUrlProgress() {
        if (null == progressDialog) {
            // Created once with a fixed message; later calls only show it again.
            progressDialog = new LoadingDialog(this, 0, null, false, null);
            progressDialog.setMessage(getString(R.string.dialog_msg_getting_download_url));
        }
        progressDialog.showLoading();
    }

    private void dismissUrlProgress() {
        if (null != progressDialog) progressDialog.dismissLoading();
    }

    private void showNoSpaceDialog() {
        CommonDialog.Builder b = new CommonDialog.Builder(context);
        b.setTitle(R.string.dialog_title_not_enough_sd);
        b.setMessage(R.string.dialog_msg_no_enough_sd);
        b.setNegativeButton(R.string.cancel, null);
        b.setPositiveButton(R.string.dialog_action_try, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first tap creates and starts the SD card helper; later taps do nothing
                // because the field is already set. The context is cast to MajorActivity, which
                // this activity extends.
                if (sdCardHelper == null) {
                    sdCardHelper = new SdCardHelper((MajorActivity) context);
                    sdCardHelper.start();
                }
            }
        });
        b.show();
    }

    private void confirmStorage(DialogInterface.OnClickListener r) {
        // Passes the given listener and this activity to StorageUtils.confirmDownload. Callers put
        // the real start step inside that listener.
        StorageUtils.confirmDownload(r, this);
    }

    private boolean hasEnoughSpace() {
        long size = rom.getSize();
        // A positive size is used directly. For zero or a negative size, the fixed fallback is set
        // first, then replaced by the parsed display size if parsing succeeds. A parse exception
        // keeps the fallback.
        if (size <= 0) {
            // 大小未知时默认按 50MB 估算
            size = 52428800;
            try {
                size = StorageUtils.parseSize(rom.getFormattedSize());
            } catch (Exception e) {
            }
        }
        return StorageUtils.hasEnoughSpace(size);
    }

    private void deleteFiles(String filePath) {
        // Deletes the file and its .zdt sibling, each only if it exists; missing files are
        // skipped.
        File simpleFile = new File(filePath);
        if (simpleFile.exists()) simpleFile.delete();
        simpleFile = new File(filePath + ".zdt");
        if (simpleFile.exists()) simpleFile.delete();
    }

    /**
     * 第一个Tab页面
     */
    public static class RomIntroduceFragment extends MajorFragment {
        @BindId(R.id.rom_screens)
        private HorizontalListView screensList;
        @BindId(R.id.introduce_text)
        private UnfoldTextView introduceText;
        @BindId(R.id.scroll_view)
        private ScrollView scrollView;

        /**
         * Read from the arguments under "rom", which RomPagerAdapter.getItem fills.
         */
        private Rom rom;
        private ScreenshotAdapter screenAdapter;
        private IntroduceLoadTask loadTask;

        @Override
        protected void injectViews() {
            // Links the horizontal screenshot list to the scroll view as its scroll parent.
            // Loading starts here as soon as the views are injected and the ROM is read.
            ViewInject.inject(getContentView(), this);
            screensList.setScrollParent(scrollView);
            rom = (Rom) getArguments().getSerializable("rom");
            loadIntroduce();
        }

        private void loadIntroduce() {
            // Scrolls to the top before loading; showIntroduce scrolls there again once the
            // content is in place.
            scrollView.smoothScrollTo(0, 0);
            loadTask = new IntroduceLoadTask();
            loadTask.execute();
        }


        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels a running load so its result is not applied to a destroyed view.
            ThreadUtils.cancelAsyncTask(loadTask);
        }

        private class IntroduceLoadTask extends BaseAsyncTask<Void, Void, Rom.Introduction> {

            @Override
            protected Rom.Introduction doInBackground(Void... params) {
                // Runs on a background thread and fetches the introduction through RomApi by the
                // ROM's sub id.
                return fetchIntroduce(params);
            }

            @Override
            protected void onPostExecute(Rom.Introduction result) {
                showIntroduce(result);
            }

            protected Rom.Introduction fetchIntroduce(Void... params) {
                return RomApi.getInstance(getActivity()).getIntroduction(rom.getSubId());
            }

            protected void showIntroduce(Rom.Introduction result) {
                super.onPostExecute(result);
                // The text is set only when both the result and its content are non-empty.
                // Screenshots are shown either way, and they come from the ROM, not the result.
                if (null != result && !TextUtils.isEmpty(result.content)) {
                    introduceText.setText(result.content);
                }
                showScreens();
                scrollView.scrollTo(0, 0);
            }
        }

        private void showScreens() {
            String[] screens = rom.getScreenshots();
            // With null or no screenshots, neither the adapter nor the click listener is set. A
            // tap opens the screenshot viewer with the whole array, starting at the tapped
            // position.
            if (null != screens && screens.length > 0) {
                screenAdapter = new ScreenshotAdapter(getActivity(), screens);
                screensList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        RomScreenDetailActivity.launch(getActivity(), rom.getScreenshots(), position);
                    }
                });
                screensList.setAdapter(screenAdapter);
            }
        }


        @Override
        protected int getLayoutId() {
            return R.layout.layout_rom_detail_introduce;
        }
    }

    /**
     * 第二个Tab页面
     */
    public static class RomCommentFragment extends MajorFragment implements PagingListView.OnLoadMoreListener {

        private CommentAdapter adapter;
        private Rom rom;
        @BindId(R.id.rom_comment_list)
        private PagingListView commentList;
        @BindId(R.id.empty_comment)
        private View emptyView;
        private CommentLoadTask loadTask;
        /**
         * Holds the page number to request next and whether the last page was reached. It changes
         * only after a non-null result.
         */
        private Paging paging = new Paging();

        @Override
        protected void injectViews() {
            ViewInject.inject(getContentView(), this);
            rom = (Rom) getArguments().getSerializable("rom");
            // The list calls onLoadMore when it needs more items, and that goes through
            // loadComments.
            commentList.setPagingableListener(this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_rom_detail_comment;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The first page loads once the activity exists, after injectViews has bound the
            // views.
            loadComments();
        }

        private void loadComments() {
            // A new load starts only when none is running, so repeated load-more calls cannot
            // fetch the same page twice at once.
            if (!ThreadUtils.isAsyncTaskRunning(loadTask)) {
                loadTask = new CommentLoadTask();
                loadTask.execute();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            ThreadUtils.cancelAsyncTask(loadTask);
        }

        private class CommentLoadTask extends AsyncTask<Void, Void, PageResult<Comment>> {

            @Override
            protected PageResult<Comment> doInBackground(Void... params) {
                return fetchComments(params);
            }

            @Override
            protected void onPostExecute(PageResult<Comment> result) {
                showComments(result);
            }

            protected PageResult<Comment> fetchComments(Void... params) {
                // Requests ten comments for the page number currently held by paging.
                return RomApi.getInstance(getActivity())
                        .getComments(rom.getSubId(), paging.getPage(), 10);
            }

            protected void showComments(PageResult<Comment> result) {
                super.onPostExecute(result);
                // A null result shows an error toast and leaves paging unchanged, so the next
                // attempt asks for the same page.
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.toast_load_data_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Comment> list = result.list;
                // A last page sets the lastPage flag; any other page advances paging for the next
                // request.
                if (result.isLastPage()) {
                    paging.lastPage = true;
                } else
                    paging.nextPage();
                // The first non-null result creates the adapter with that page's list. Later
                // results are added through finishLoading, which is also told whether this was the
                // last page.
                if (adapter == null) {
                    adapter = new CommentAdapter(getActivity(), list);
                    commentList.setAdapter(adapter);
                } else {
                    commentList.finishLoading(result.isLastPage(), list);
                }

                // The empty view shows only while the list holds no comment at all.
                if (adapter.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else
                    emptyView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onLoadMore() {
            loadComments();
        }
    }

    /**
     * Builds the two tabs by class name, in the same order as titleResIds, and gives each fragment
     * the activity's ROM under key "rom".
     */
    private class RomPagerAdapter extends FragmentStatePagerAdapter implements
            ViewPager.OnPageChangeListener {
        private final int[] titleResIds = new int[]{
                R.string.detail,
                R.string.title_comment
        };

        private String[] fragmentClasses = new String[]{
                RomIntroduceFragment.class.getName(),
                RomCommentFragment.class.getName()
        };

        public RomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("rom", rom);
            // Fragment.instantiate creates the tab from its class name with the bundle as
            // arguments. The position indexes fragmentClasses, so it must stay below getCount.
            return Fragment.instantiate(getBaseContext(), fragmentClasses[position], bundle);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching both arrays; a new tab needs an entry in each array.
            return 2;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up from titleResIds by position; these are the labels the tab
            // layout shows.
            return getResources().getString(titleResIds[position]);
        }
    }

}
