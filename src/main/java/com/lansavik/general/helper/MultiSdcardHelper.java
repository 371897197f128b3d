/*
 * Detects whether the device has a second storage card besides the default external storage
 * directory, and keeps a reference to it. The singleton's constructor takes the default
 * directory's name up to its first digit as a prefix. It then scans the parent directory for
 * entries whose names contain that prefix, ignoring case. If more than one entry matches, the
 * first one whose name differs from the default is taken. Otherwise it checks for an external_sd
 * folder inside the default directory. The results stay in instance fields, which hasMultiSdcard
 * and getExternalSdcard read.
 */
package com.lansavik.general.helper;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 扫描多sd卡工具
 * Detail: 扫描系统是否来自多个sd卡
 */
public final class MultiSdcardHelper {

    private static MultiSdcardHelper sInstance;
    private boolean hasMultiSdcard;
    private File mExternalSdcard;
    private File mDefaultSdcard;
    private String mDefaultSdcardName;
    private String mFilterString;
    private SdcardNameFilter mSdcardNameFilter;

    private List<String> mSpecialPath = null;

    /**
     * Creates the single instance lazily under a class lock; because the constructor runs the
     * directory scan, the first call does file I/O.
     */
    public static MultiSdcardHelper getInstance() {
        if (sInstance == null) {
            synchronized (MultiSdcardHelper.class) {
                if (sInstance == null) {
                    sInstance = new MultiSdcardHelper();
                }
            }
        }
        return sInstance;
    }

    private MultiSdcardHelper() {
        hasMultiSdcard = false;
        mDefaultSdcard = Environment.getExternalStorageDirectory();
        mDefaultSdcardName = mDefaultSdcard.getName();
        // For example, a default name of sdcard0 gives the prefix sdcard, so a sibling named
        // sdcard1 would pass the filter.
        mFilterString = getStringBeforeNum(mDefaultSdcardName);
        mSdcardNameFilter = new SdcardNameFilter(mFilterString);

        scanSdcards();
    }

    public void scanSdcards() {
        File mntdir = mDefaultSdcard.getParentFile();
        // listFiles returns null when the directory cannot be listed, and that case is guarded.
        // More than one match is required because the default directory matches its own prefix.
        File[] mnts = mntdir.listFiles(mSdcardNameFilter);
        if (mnts != null && mnts.length > 1) {
            hasMultiSdcard = true;
            // find external sdcard
            for (File f : mnts) {
                String fn = f.getName();
                // When several cards match, the one picked depends on the order of the directory
                // listing.
                if (!fn.equals(mDefaultSdcardName)) {
                    mExternalSdcard = f;
                    break;
                }
            }
        }

        if (!hasMultiSdcard) {
            scanSpecialPath();
        }
    }

    /**
     * Builds the fallback list once, so rescans reuse it.
     */
    private void fillSpecialPath() {
        if (mSpecialPath == null) {
            mSpecialPath = new ArrayList<String>(2);
            mSpecialPath.add(new File(mDefaultSdcard, "external_sd").getAbsolutePath());
        }
    }

    private void scanSpecialPath() {
        fillSpecialPath();

        for (String path : mSpecialPath) {
            File f = new File(path);
            if (f.exists()) {
                hasMultiSdcard = true;
                mExternalSdcard = f;
                break;
            }
        }
    }

    /**
     * Returns the text before the first digit, or the whole string when it has no digit: sdcard0
     * gives sdcard, emmc stays emmc, and 0 gives an empty string.
     */
    private String getStringBeforeNum(String str) {
        int len = str.length();
        int pos = len;
        char c;
        for (int i = 0; i < len; i++) {
            c = str.charAt(i);
            if (Character.isDigit(c)) {
                pos = i;
                break;
            }
        }
        if (pos != len) {
            return str.substring(0, pos);
        }
        return str;
    }

    public boolean hasMultiSdcard() {
        return hasMultiSdcard;
    }

    public File getExternalSdcard() {
        return mExternalSdcard;
    }

    private class SdcardNameFilter implements FilenameFilter {

        private String filterStr;
        private boolean disallowAll = false;

        public SdcardNameFilter(String filterStr) {
            this.filterStr = filterStr.toLowerCase();
            // An empty prefix turns the filter off, because contains("") would accept every name.
            this.disallowAll = TextUtils.isEmpty(this.filterStr);
        }

        @Override
        public boolean accept(File dir, String filename) {
            return disallowAll ? false : filename.toLowerCase().contains(filterStr);
        }

    }

}
