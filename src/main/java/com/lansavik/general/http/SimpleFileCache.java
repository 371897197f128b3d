/*
 * Stores one string in a private app file and treats it as valid only while the file's
 * last-modified time is within a given interval. write replaces the whole file through an
 * XOutputStream. get checks the file's age and then reads it back through an XInputStream. Errors
 * are printed rather than thrown, so callers see null or no effect.
 */
package com.lansavik.general.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import z.hol.io.xio.XInputStream;
import z.hol.io.xio.XOutputStream;
import z.hol.utils.file.FileUtilsEx;

/**
 * Description: 简单文件缓存类
 * Detail: 简单文件缓存类，带有缓存的时间间隔(默认24小时)，如需设置缓存时间间隔，请自行构造
 * 使用内部私有存储，由外部接口配置其文件名[保证私有目录的文件名唯一]
 */
public class SimpleFileCache {

    /**
     * This is 24 × 3600 × 1000 = 86,400,000 ms, one day, which fits in an int before widening to
     * long.
     */
    public static final long DEFAULT_INTERVAL = 24 * 3600 * 1000;

    private long mCacheInterval;// ms
    private Context mContext;
    private String mFileName;

    public SimpleFileCache(Context context, String name, long interval) {
        mContext = context;
        mFileName = name;
        mCacheInterval = interval;
    }

    /**
     * 写缓存
     * 
     * @param data
     *            缓存内容
     */
    public void write(String data) {
        try {
            // MODE_PRIVATE replaces any earlier content. Writing also updates lastModified, which
            // restarts the validity window.
            FileOutputStream fout = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
            XOutputStream xout = new XOutputStream(fout);
            FileUtilsEx.stringToStream(data, xout);
            xout.close();
            fout.close();
        } catch (Exception e) {
            // A failed write is only logged; the caller cannot tell it failed.
            e.printStackTrace();
        }
    }

    /**
     * 取缓存文件
     * 
     * @return 如果缓存不合法，则返回null
     */
    public String get() {
        File dir = mContext.getFilesDir();
        File cacheFile = new File(dir, mFileName);
        if (cacheFile.exists()) {
            long modifyData = cacheFile.lastModified();
            // With the default interval, a file written 23 hours ago is returned and one written
            // 25 hours ago gives null. A timestamp in the future gives a negative age and counts
            // as fresh.
            if (System.currentTimeMillis() - modifyData < mCacheInterval) {
                return getFromCache();
            }
        }
        return null;
    }

    /**
     * 检测当前缓存是否合法(在有效期内)
     * 
     * @return
     */
    public boolean isCacheValid() {
        // Uses the same age rule as get, without reading the file.
        File dir = mContext.getFilesDir();
        File cacheFile = new File(dir, mFileName);
        if (cacheFile.exists()) {
            long modifyData = cacheFile.lastModified();
            if (System.currentTimeMillis() - modifyData < mCacheInterval) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前缓存长度，如果无，则返回-1
     * 
     * @return
     */
    public long getCacheLength() {
        File dir = mContext.getFilesDir();
        File cacheFile = new File(dir, mFileName);
        return cacheFile.exists() ? cacheFile.length() : -1;
    }

    /**
     * 从缓存中读取数据
     * 
     * @return 发生异常时，返回null
     */
    public String getFromCache() {
        String cacheData = null;
        try {
            FileInputStream fin = mContext.openFileInput(mFileName);
            cacheData = FileUtilsEx.readTextStream(new XInputStream(fin), 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null when opening or reading fails, so get can return null even for a fresh
        // file.
        return cacheData;
    }

    /**
     * 以流的形式从缓存中读取数据，流需要手动关闭。 use this method carefully!
     * 
     * @return
     */
    public InputStream getContentFromCache() {
        InputStream cacheData = null;
        try {
            FileInputStream fin = mContext.openFileInput(mFileName);
            // On success the caller owns the returned stream and must close it; it is null if the
            // file cannot be opened.
            cacheData = new XInputStream(fin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheData;
    }

}
