/*
 * Keeps a fixed catalogue of three companion apps and starts their downloads through the shared
 * FileDownloadManager. Each app is a DownInfo holding its package name, cache-file path, download
 * URL, display strings and icon. The singleton builds the catalogue once in init and stores each
 * entry twice in one map, by numeric id and by package name, so getDownInfo answers either key.
 * beginDownload attaches a manager task to a DownInfo, and onRemoveTask detaches it again, so the
 * task field is the only state that changes after setup.
 */
package com.lansavik.shua.helper;

import com.fenvazo.android.model.SimpleApp;
import com.lansavik.shua.R;
import com.lansavik.shua.service.MyApplication;
import com.brivetec.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import z.hol.model.SimpleFile;
import z.hol.net.download.AbsDownloadManager;
import z.hol.net.download.file.FileDownloadManager;

public class ProductDownloader {
    public static final String PKG_ROOT_MASTER = "com.lansavik.shua.su";
    public static final String PKG_APP_COOL = "com.fenvazo.android";
    public static final String PKG_CLEANER = "com.supercleaner";
    public static final String PKG_ROOT = "com.iroot";
    /**
     * Evaluated when the class is first loaded, so MyApplication.getInstance() must already return
     * the application by then. The trailing slash lets file names be appended directly, giving for
     * example the cache path followed by com.fenvazo.android.apk.
     */
    public static final String CACHE_DIR = MyApplication.getInstance().getCacheDir().getPath() + "/";

    DownInfo appCoolInfo = new DownInfo(1);
    DownInfo rootMasterInfo = new DownInfo(2);
    DownInfo superCleanInfo = new DownInfo(3);
    /**
     * Keys are boxed Long ids and package-name Strings, so each product sits under two keys.
     */
    Map<Object, DownInfo> products = new HashMap<Object, DownInfo>();
    private FileDownloadManager downloadManager;

    private static ProductDownloader downloader;

    private ProductDownloader() {
        downloadManager = FileDownloadManager.getInstance(MyApplication.getInstance());
        init();
    }

    public static ProductDownloader getInstance() {
        if (downloader == null) {
            downloader = new ProductDownloader();
        }
        return downloader;
    }

    void init() {
        appCoolInfo.pkgName = PKG_APP_COOL;
        appCoolInfo.fileName = CACHE_DIR + appCoolInfo.pkgName + ".apk";
        appCoolInfo.urlPath = "http://products.appvendor.example/api/downjump?productcode=appcool&channelCode=2018";
        appCoolInfo.message = MyApplication.getInstance().getString(R.string.text_appcool_des);
        appCoolInfo.title = MyApplication.getInstance().getString(R.string.text_appcool);
        appCoolInfo.associate = MyApplication.getInstance().getString(R.string.text_need_install_appcool);
        appCoolInfo.icon = R.drawable.icon_tools_apps;

        rootMasterInfo.pkgName = PKG_ROOT_MASTER;
        rootMasterInfo.fileName = CACHE_DIR + rootMasterInfo.pkgName + ".apk";
        rootMasterInfo.urlPath = "http://products.appvendor.example/api/downjump?productcode=romastersu&channelCode=2076";
        rootMasterInfo.title = MyApplication.getInstance().getString(R.string.text_root_master);
        rootMasterInfo.icon = R.drawable.root_icon;
        rootMasterInfo.associate = MyApplication.getInstance().getString(R.string.text_need_install_rootmaster);
        // Replaces the constructor id 2 before the map puts below, so this product is keyed and
        // downloaded under the hash of its package name, while the other two keep ids 1 and 3.
        rootMasterInfo.id = rootMasterInfo.pkgName.hashCode();

        superCleanInfo.pkgName = PKG_CLEANER;
        superCleanInfo.fileName = CACHE_DIR + superCleanInfo.pkgName + ".apk";
        superCleanInfo.urlPath = "http://products.appvendor.example/api/downjump?productcode=supercleaner&channelCode=1107";
        superCleanInfo.message = MyApplication.getInstance().getString(R.string.text_superclean_des);
        superCleanInfo.title = MyApplication.getInstance().getString(R.string.text_super_clean);
        superCleanInfo.associate = MyApplication.getInstance().getString(R.string.text_need_install_superclean);
        superCleanInfo.icon = R.drawable.ic_cleaner;

        products.put(appCoolInfo.id, appCoolInfo);
        products.put(rootMasterInfo.id, rootMasterInfo);
        products.put(superCleanInfo.id, superCleanInfo);

        products.put(appCoolInfo.pkgName, appCoolInfo);
        products.put(rootMasterInfo.pkgName, rootMasterInfo);
        products.put(superCleanInfo.pkgName, superCleanInfo);

    }

    /**
     * A task is registered only when none is attached. The SimpleApp from convertToFile is added,
     * then the task is fetched back by the same id and app type that convertToFile wrote into it.
     * With a task already attached, no new task is added.
     */
    public void beginDownload(DownInfo downInfo) {
        if (downInfo.task == null) {
            downloadManager.addTask(downInfo.convertToFile(), true);
            downInfo.task = downloadManager.getTask(downInfo.id, SimpleApp.TYPE_APP);
        } else {
            int status = downInfo.getStatus();
            if (status == AbsDownloadManager.STATE_COMPLETE) {
                return;
            }
        }

    }

    /**
     * Finds the product that owns the given manager task id and clears its task, so a later
     * beginDownload registers a fresh one; ids owned by no product are ignored. getTaskId yields
     * -1 without a task, so an id of -1 matches the first product lacking one, and clearing that
     * product changes nothing.
     */
    public void onRemoveTask(long id) {
        DownInfo info = null;
        if (appCoolInfo.getTaskId() == id) {
            info = appCoolInfo;
        } else if (rootMasterInfo.getTaskId() == id) {
            info = rootMasterInfo;
        } else if (superCleanInfo.getTaskId() == id) {
            info = superCleanInfo;
        }

        if (info != null) {
            Logger.dd("id %s" + info, id);
            info.task = null;
        }
    }

    /**
     * The key must match a stored type, a Long id or a package-name String; any other key,
     * including an Integer holding the same number, returns null.
     */
    public <T> DownInfo getDownInfo(T id) {
        return products.get(id);
    }

    public static class DownInfo {
        String pkgName;
        String fileName;
        String urlPath;
        String message;
        String title;
        String associate;// 关联软件 example: 结合 sc 使用
        int icon;
        long id;// 软件 id
        AbsDownloadManager.Task task;

        DownInfo(long id) {
            this.id = id;
        }

        int getStatus() {
            return task != null ? task.getStatus() : AbsDownloadManager.STATE_NONE;
        }

        long getTaskId() {
            return task == null ? -1 : task.getTaskId();
        }

        /**
         * Builds the app description handed to the download manager. The product id goes in as the
         * sub id that beginDownload uses to fetch the task back.
         */
        SimpleFile convertToFile() {
            SimpleApp file = new SimpleApp();
            file.setType(SimpleApp.TYPE_APP);
            file.setFileSavePath(fileName);
            file.setUrl(urlPath);
            file.setSubId(id);
            file.setName(title);
            file.setPackageName(pkgName);
            return file;
        }
        
        public int getIcon() {
        	return icon;
        }
    }

}
