/*
 * Specializes SimpleFile for ROMs: both constructors tag the type TYPE_ROM. ROM properties are
 * stored in the generic slots, with version name in data1, description in data2, icon in data5 and
 * version code in int1. getUrlType classifies the download URL from its last path segment and
 * caches the answer. getFileSavePath builds a per-device zip path on external storage.
 */
package com.lansavik.shua.model;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lansavik.shua.util.Utils;

import java.io.Serializable;

import z.hol.model.SimpleFile;

public class SimpleRom extends SimpleFile implements Serializable {
    private static final long serialVersionUID = -390311040645651121L;

    public static final int TYPE_ROM = 1044;
    public static final int URL_TYPE_BAIDU = 1;
    public static final int URL_TYPE_DIRECT = 2;

	public SimpleRom() {
        setType(TYPE_ROM);
    }

    public SimpleRom(SimpleFile sFile) {
        super(sFile);
        setType(TYPE_ROM);
    }

    @Override
    public String getFileSavePath() {
        return getRomSavePath(this);
    }

    public String getIcon() {
        return getData5();
    }

    public static String getIcon(SimpleFile sFile) {
        return sFile.getData5();
    }

    public void setIcon(String icon) {
        setData5(icon);
    }

    public String getDescription() {
        return getData2();
    }

    public void setDescription(String description) {
        setData2(description);
    }

    public int getVersionCode() {
        return getInt1();
    }

    public void setVersionCode(int versionCode) {
        setInt1(versionCode);
    }

    /**
     * An empty name is replaced by the version code as text and stored. Code 12 gives "12", and an
     * unset code gives "0".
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

	/** 0表示为未初始化,1百度 2直接链接 */
    private int mUrlType = 0;

    /**获取url类型, 1百度 2直接链接*/
    public int getUrlType() {
        // Computed once and cached, so a URL set afterwards is not re-examined. A last segment of
        // exactly "1" after trimming means Baidu; any other name means direct. A null URL throws
        // NullPointerException inside getUrlFileName.
        if (mUrlType == 0) {
            String fileName = getUrlFileName(getUrl());
            if (fileName != null) {
                fileName = fileName.trim();

                if ("1".equals(fileName)) {// 百度
                    mUrlType = URL_TYPE_BAIDU;
                } else {
                    mUrlType = URL_TYPE_DIRECT;
                }
            }
        }

        return mUrlType;
    }

    /**获取url中的文件名(小写)*/
    public static String getUrlFileName(String url) {
        // For "a/b/c.ZIP?k=v", fileSplit is 3 and strSplit is 9, giving "c.ZIP", which is returned
        // as "c.zip". With no "/", fileSplit is -1 and the name starts at 0. A "?" before the last
        // "/" is ignored.
        int fileSplit = url.lastIndexOf("/");
        int strSplit = url.lastIndexOf("?");

        String fileName = "";
        if (strSplit == -1 || fileSplit > strSplit) {// 不带参数
            fileName = url.substring(fileSplit + 1);
        } else {
            fileName = url.substring(fileSplit + 1, strSplit);
        }

        return fileName.toLowerCase();
    }

    /**
     * The file name combines the filtered lowercase ROM name, subId and Build.DEVICE, so for
     * example name "x", subId 5 and device "d" give "<sdcard>/lansavik/rom/x_5_d.zip".
     */
    public static String getRomSavePath(SimpleFile rom) {
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        String fn = Utils.filterChars(rom.getName(), "_").toLowerCase();
        // Adding the "rom" prefix keeps a name that starts with "." from becoming a hidden file.
        if (fn.startsWith(".")) {
            fn = "rom" + fn;
        }
        return String.format("%s/lansavik/rom/%s_%s_%s.zip", sdcard, fn, rom.getSubId(), Build.DEVICE);
    }
}
