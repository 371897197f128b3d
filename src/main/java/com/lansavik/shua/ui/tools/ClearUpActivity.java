/*
 * Lists installed packages in three lists (system, updated, user). Each list is an ArrayList bound
 * to its own PackageAdapter and is filled through PackageScanTask. A package broadcast receiver
 * stays registered from onCreate to onDestroy so installs, changes and removals reach the
 * activity. uninstallApp decides per package whether to refuse, run an uninstall task for a system
 * app, or pass the removal to the platform uninstall screen. deletingPositions is checked so that
 * a row already being removed only gets a toast.
 */
package com.lansavik.shua.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.base.log.Logger;
import com.lansavik.shua.R;
import com.lansavik.shua.ui.BaseTitleActivity;
import com.lansavik.shua.util.SystemAppHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import z.hol.utils.image.loader.ImageLoader;
import z.hol.view.FrameContainer;

public class ClearUpActivity extends BaseTitleActivity 
{

    /**
     * 分类选择器
     */
    private RadioGroup categoryGroup;
    
    /**
     * 系统应用列表
     */
    private ListView systemAppList;
    
    /**
     * 有更新的应用列表
     */
    private ListView updateAppList;

    /**
     * 用户应用列表
     */
    private ListView userAppList;

    /**
     * 扫描应用线程
     */
    private PackageScanTask scanTask;

    /**
     * 包管理器，主要完成应用程序相关信息的获取
     */
    private PackageManager packageManager;
    
    /**
     * 安装包及卸载的监听器
     */
    private PackageChangeReceiver packageReceiver;
    
    /**
     * 用户应用适配器
     */
    PackageAdapter userAdapter;

    /**
     * 系统应用适配器
     */
    PackageAdapter systemAdapter, updateAdapter;
    
    /**
     * 用户应用集合
     */
    List<PackageInfo> userApps;

    /**
     * 系统应用集合
     */
    List<PackageInfo> systemApps, updateApps;

    FrameContainer frameContainer;

    /**
     * Created in onCreate with a default icon and set to null in onDestroy.
     */
    ImageLoader imageLoader;
    /**
     * Vector methods are synchronized, so the set of positions can be touched from more than one
     * thread; 5 is only the starting capacity.
     */
    Vector<Integer> deletingPositions = new Vector<Integer>(5);

    /**
     * 卸载应用：系统应用由卸载任务处理，普通应用交给系统卸载界面
     */
    static void uninstallApp(ClearUpActivity activity, Context context, int position, PackageInfo info) {
        // System apps: a position already in deletingPositions only gets a toast. Otherwise the
        // app is uninstalled by a task only if SystemAppHelper allows it, and refused if not.
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            // Masking the flags tests only the FLAG_SYSTEM bit, whatever other bits are set.
            Logger.debug("Clear", "system: " + info.packageName);
            if (activity.deletingPositions.contains(position)) {
                Toast.makeText(activity.activity, R.string.toast_clearup_app_deleting, Toast.LENGTH_SHORT).show();
            } else if (SystemAppHelper.canUninstall(info.packageName)) {
                new SystemUninstallTask(activity, position).execute(info);
            } else {
                Toast.makeText(activity.activity, R.string.toast_clearup_system_app, Toast.LENGTH_SHORT).show();
            }
        } else if (info.packageName.equals("com.lansavik.shua")) {
            // 不允许卸载自身
            Toast.makeText(activity.activity, R.string.toast_clearup_delete_me, Toast.LENGTH_SHORT).show();
        } else {
            // Any other non-system package goes to the platform uninstall screen through
            // ACTION_DELETE with a package: URI; that screen performs the removal itself.
            Uri uri = Uri.parse("package:" + info.packageName);
            context.startActivity(new Intent(Intent.ACTION_DELETE, uri));
        }
    }
    
    final void scanPackages() {
       
        // The old scan is cancelled with interruption before its reference is replaced, so only
        // the newest task is kept.
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        scanTask = new PackageScanTask(this);
        scanTask.execute(0);
    }

    @Override
    protected final void initViews() {
        // 设置视图
        setContentView(R.layout.layout_clearup);

        // 设置标题
        setTitleText(R.string.title_clearup);

        // The three lists must exist before the adapters, because each adapter is given its list
        // object.
        systemApps = new ArrayList<PackageInfo>();
        userApps = new ArrayList<PackageInfo>();
        updateApps = new ArrayList<PackageInfo>();
        packageManager = getPackageManager();

        systemAppList = (ListView)findViewById(R.id.systemapp_list);
        userAppList = (ListView)findViewById(R.id.userapp_list);
        updateAppList = (ListView)findViewById(R.id.updateapp_list);

        // 设置系统应用适配器与列表集合与视图的绑定
        systemAdapter = new PackageAdapter(this, this, systemApps);
        systemAppList.setAdapter(systemAdapter);
        // 设置用户应用适配器与列表集合与视图的绑定
        userAdapter = new PackageAdapter(this, this, userApps);
        userAppList.setAdapter(userAdapter);
        updateAdapter = new PackageAdapter(this, this, updateApps);
        updateAppList.setAdapter(updateAdapter);

        
        // The scan starts before the category group is looked up and set to its default.
        scanPackages();// 扫描程序信息

        frameContainer = (FrameContainer)findViewById(R.id.container);
        categoryGroup = (RadioGroup)findViewById(R.id.download_main_category);
        categoryGroup.setOnCheckedChangeListener(new CategoryCheckListener(this));
        // Called after the listener is attached, so CategoryCheckListener also runs for this
        // default choice.
        categoryGroup.check(R.id.main_category1);//默认选择1

    }
      
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = new ImageLoader(this);
        imageLoader.setDefaultImage(R.drawable.default_apk_icon);
        
        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // not match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(packageReceiver);
        imageLoader = null;
    }

}
