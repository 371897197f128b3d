/*
 * Exposes app fields on top of SimpleFile's generic slots: the app id in subId, version name in
 * data1, package name in data2, icon in data5, version code in int1 and download origin in int4.
 * New instances default to TYPE_APP.
 */
package com.fenvazo.android.model;

import android.text.TextUtils;

import java.io.Serializable;

import z.hol.model.SimpleFile;
import z.hol.net.download.utils.AppDownloadUtils;

/**
 * Lite显示的App信息 目前在显示中仅有图标、版本信息、所占空间、包名信息
 */
public class SimpleApp extends SimpleFile implements Serializable {
    private static final long serialVersionUID = -6393341217940433508L;

    public static final int TYPE_APP = 1024;

    public static final int TYPE_APP_HAINA = 2048;

    /**
     * 主题助手内的应用
     */
    public static final int TYPE_THEME_APP = 1034;

    /**
     * Only TYPE_APP and TYPE_APP_HAINA count; TYPE_THEME_APP (1034) does not.
     */
    public static boolean isApp(SimpleFile f) {
        return f.getType() == TYPE_APP || f.getType() == TYPE_APP_HAINA;
    }

    public SimpleApp() {
        setType(TYPE_APP);
    }

    /**
     * Keeps the copied type unless it is 0, which becomes TYPE_APP.
     */
    public SimpleApp(SimpleFile simpleFile) {
        super(simpleFile);
        if(simpleFile.getType() == 0){
        	setType(TYPE_APP);
        }
    }

    public void setAppId(long id) {
        setSubId(id);
    }

    public long getAppId() {
        return getSubId();
    }

    public String getIcon() {
        return getData5();
    }

    public static String getIcon(SimpleFile file) {
        return file.getData5();
    }

    public void setIcon(String icon) {
        setData5(icon);
    }

    public int getVersionCode() {
        return getInt1();
    }

    public void setVersionCode(int versionCode) {
        setInt1(versionCode);
    }

    /**
     * When no version name is stored, it writes the version code as text into data1 and returns
     * that, so code 42 gives 42.
     */
    public String getVersionName() {
        if (TextUtils.isEmpty(getData1())) {
            setVersionName(String.valueOf(getVersionCode()));
        }
        return getData1();
    }

    public void setVersionName(String versionName) {
        setData1(versionName);
    }

    public String getPackageName() {
        return getData2();
    }

    public void setPackageName(String pkg) {
        setData2(pkg);
    }

    /**
     * 设置下载时，该文件从哪里产生
     * 
     * @param id 来源标识
     */
    public void setDownloadAddFrom(int id) {
        setInt4(id);
    }

    public int getDownloadAddFrom() {
        return getInt4();
    }

    /**
     * 获得APP保存的路径
     */
    public static String getAppSavePath(SimpleApp app) {
        // The path is derived from the package name alone.
        return AppDownloadUtils.getAppSavePath(app.getPackageName());
    }
}
