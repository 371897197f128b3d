/*
 * Keeps one process-wide key, an MD5 hex digest, and mirrors it to a hidden file at the root of
 * external storage. The single instance loads any saved key when it is created. generateKey
 * replaces the key and rewrites the file on a background thread, and callers read the key through
 * getLastKey or hasLastKey. mLastKey is shared between callers and worker threads, and both
 * generateKey and the read-back lock the instance, so a key generated in memory is never replaced
 * by a late file read.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lansavik.general.utils.PhoneIdUtils;
import com.brivetec.tools.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import z.hol.utils.codec.DigestUtils;
import z.hol.utils.file.FileUtilsEx;

public class FlushKeyHelper {

    private Context mContext;
    private String mAndroidId;
    /**
     * Volatile so that getLastKey, which takes no lock, sees a value set by generateKey or by the
     * reader thread.
     */
    private volatile String mLastKey;
    public static final String KEY_FILE_NAME = ".romaster.flush.dat";

    private static FlushKeyHelper sInstance;

    /**
     * The single instance is created on first use and holds the application context, so keeping it
     * does not keep an activity alive.
     */
    public static FlushKeyHelper getInstance(Context context) {
        if (sInstance == null)
            sInstance = new FlushKeyHelper(context.getApplicationContext());
        return sInstance;
    }

    private FlushKeyHelper(Context context) {
        mContext = context;
        mAndroidId = PhoneIdUtils.getAndroidId(mContext);
        // Loads a previously saved key from external storage. The constructor blocks for at most 3
        // seconds; a slower read still sets mLastKey later from the background thread, unless a
        // key was generated meanwhile.
        asyncDo(2, true);
    }

    /**
     * The digest input is the current time in milliseconds, two dashes and the Android ID; for
     * example, time 1000 and ID "x" give the MD5 of "1000--x". The write thread starts only after
     * mLastKey is set, and the method returns without waiting for the write.
     */
    public synchronized String generateKey() {
        long now = System.currentTimeMillis();
        String stamp = now + "--" + mAndroidId;
        mLastKey = DigestUtils.md5Hex(stamp);
        asyncDo(1, false);
        return mLastKey;
    }

    public String getLastKey() {
        return mLastKey;
    }

    public boolean hasLastKey() {
        return !TextUtils.isEmpty(mLastKey);
    }

    /**
     * Removes only the file; the key held in memory stays set.
     */
    public void deleteKeyFile() {
        File sd = Environment.getExternalStorageDirectory();
        File f = new File(sd, KEY_FILE_NAME);
        if (f.exists())
            f.delete();
    }

    /**
     * Replaces the file's content with the current mLastKey. If the file cannot be opened, the
     * error is printed and the old file is left as it was.
     */
    private void writeKeyToFile() {
        File sd = Environment.getExternalStorageDirectory();
        File f = new File(sd, KEY_FILE_NAME);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            FileUtilsEx.stringToStream(mLastKey, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Runs on the worker thread that the constructor starts.
     */
    private void readKeyFromFile() {
        File sd = Environment.getExternalStorageDirectory();
        File f = new File(sd, KEY_FILE_NAME);
        if (f != null && f.exists()) {
            String key = null;
            try {
                key = FileUtilsEx.readTextFile(f, 0, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A key that generateKey set meanwhile is kept; on a read error key stays null.
            synchronized (this) {
                if (mLastKey == null) {
                    mLastKey = key;
                }
            }
        } else
            Logger.d("file no found");
    }

    /**
     * type 1: 写入 key 文件; type 2: 读取 key 文件. wait 为 true 时最多等待 3 秒
     */
    private void asyncDo(final int type, boolean wait) {
        // The type chooses the job: 1 writes the file, 2 reads it, and any other value does
        // nothing.
        Thread t = new Thread("keyThread") {

            @Override
            public void run() {
                if (type == 1) {
                    writeKeyToFile();
                } else if (type == 2) {
                    readKeyFromFile();
                }
            };
        };
        t.start();
        // The wait is capped at 3000 ms. An interrupt ends the wait silently, and the thread keeps
        // running.
        if (wait)
            try {
                t.join(3000);
            } catch (InterruptedException e) {
            }
    }

}
