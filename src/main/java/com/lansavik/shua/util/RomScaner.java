/*
 * Scans a ROM archive on a background thread for the APK entries it holds, reads the SHA1 manifest
 * digest from the signature (.sf) file inside each APK, and serializes the collected digests as
 * JSON. scan() starts the worker, which counts the entries and then walks them one by one,
 * checking the shared canceler before each; every start, progress, cancel, error and completion
 * event is posted through mHandler, so the abstract and overridable callbacks run on the Handler's
 * thread rather than on the worker. isScaning blocks overlapping runs and is cleared by whichever
 * terminal event fires.
 */
package com.lansavik.shua.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivetec.tools.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.hol.general.ConcurrentCanceler;
import z.hol.utils.codec.DigestUtilsEx;

public abstract class RomScaner {
    
    /**
     * Message.what codes passed from the worker to mHandler: MSG_START carries the entry total in
     * arg1, MSG_PROGRESS the total and the 1-based current index in arg1 and arg2, and
     * MSG_COMPLETE the JSON string in obj.
     */
    private static final int MSG_START = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_CANCEL = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_COMPLETE = 4;

    private boolean autoCloseEntry = false;
    private String mRomPath;
    /**
     * Written as the authkey value by toJson().
     */
    private String mAuthkey = "YOUR_AUTH_KEY";
    /**
     * Holds at most one digest per scanned APK, in archive order; the worker fills it, and it is
     * cleared at the start of each scan.
     */
    private LinkedList<String> mSHAList;
    private ConcurrentCanceler mCanceler = new ConcurrentCanceler();
    /**
     * Entry total of the current archive, as reported to onStart and to every onProgress.
     */
    private int mCount = 0;
    /**
     * Set by scan() and cleared only by invokeOnCancel, invokeOnError or invokeOnComplete; a call
     * to scan() while it is true does nothing.
     */
    private boolean isScaning = false;

    public RomScaner(String romPath) {
        mRomPath = romPath;
        mSHAList = new LinkedList<String>();
    }
    
    public String getRomPath() {
        return mRomPath;
    }

    /**
     * scanSingle reads mRomPath when it starts, so a change here takes effect on the next scan().
     */
    public void setRomPaht(String romPath) {
        this.mRomPath = romPath;
    }

    /**
     * Both abstract callbacks are invoked from mHandler, never directly from the worker thread.
     */
    public abstract void onProgress(int count, int current);
    public abstract void onStart(int count);
    
    public void onCancel() {
    }
    
    public void onError() {
    }
    
    public void onComplete(String json) {
    }

    /**
     * Only requests cancellation; the worker notices it before the next archive entry, so an APK
     * already being read finishes first and onCancel arrives afterwards.
     */
    public void cancel() {
        mCanceler.cancel();
    }

    public boolean isCanceled() {
        return mCanceler.isCanceled();
    }
    
    public boolean isScaning() {
        return isScaning;
    }

    public void scan() {
        if (!isScaning) {
            isScaning = true;
            // The work runs off the calling thread; an IOException from opening or reading the
            // archive ends the run with onError instead of propagating.
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        scanSingle();
                    } catch (IOException e) {
                        e.printStackTrace();
                        invokeOnError();
                    }
                }
            }.start();
        }
    }

    /**
     * Calls restore() on the canceler and clears digests from an earlier run, then reports the
     * entry total before iterating; an empty path ends at once with onError.
     */
    @SuppressWarnings("unchecked")
    private void scanSingle() throws IOException {
        mCanceler.restore();
        mSHAList.clear();
        if (TextUtils.isEmpty(mRomPath)) {
            invokeOnError();
            return;
        }

        mCount = getFileCountEx();
        invokeStart(mCount);

        int current = 0;
        ZipFile zipFile = new ZipFile(new File(mRomPath),
                ZipFile.OPEN_READ);
        Enumeration<? extends ZipEntry> enumer = zipFile
                .entries();
        while (enumer.hasMoreElements()) {
            ZipEntry ze = enumer.nextElement();
            // current is incremented before the cancel check and counts every entry, not only
            // APKs: an archive of 10 entries yields onProgress(10,1) through onProgress(10,10).
            current++;
            if (mCanceler.isCanceled()) {
                break;
            }
            
            invokeProgress(mCount, current);
            String fileName = ze.getName();
            // Only entries accepted by filterPathFilter are opened as nested archives, and each
            // stream is closed before the next entry is taken.
            if (filePathFilter(fileName)) {
                Logger.d("Scaner", fileName);
                InputStream apkIs = zipFile.getInputStream(ze);
                getManifest(apkIs);
                apkIs.close();
            }
        }
        zipFile.close();
        // A cancelled run reports onCancel and skips toJson, so onComplete never follows a cancel.
        if (mCanceler.isCanceled()) {
            invokeOnCancel();
            return;
        }
        
        invokeOnComplete(toJson());
    }

    private void addSHA(String sha) {
        mSHAList.add(sha);
    }

    /**
     * Counts entries by streaming the whole archive sequentially and stops early once cancelled;
     * errors and cancellation are reported through the same messages as a scan, and the partial
     * count is still returned.
     */
    @SuppressWarnings("resource")
    @Deprecated
    public int getFileCount() {
        int count = 0;
        try {
            InputStream in = new FileInputStream(mRomPath);
            ZipInputStream zip = new ZipInputStream(
                    new BufferedInputStream(in));
            ZipEntry ze;
            while ((ze = zip.getNextEntry()) != null && !mCanceler.isCanceled()) {
                count++;
                if (autoCloseEntry) {
                    zip.closeEntry();
                }
            }
            zip.close();
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            invokeOnError();
        } catch (IOException e) {
            e.printStackTrace();
            invokeOnError();
        }
        
        if (mCanceler.isCanceled()) {
            invokeOnCancel();
        }
        
        return count;
    }
    
    /**
     * Takes the entry count from ZipFile.size() without reading entry data; on an IOException it
     * reports onError and returns 0.
     */
    public int getFileCountEx() {
        int count = 0;
        try {
            ZipFile zipFile = new ZipFile(new File(mRomPath), ZipFile.OPEN_READ);
            count = zipFile.size();
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            invokeOnError();
        }
        if (mCanceler.isCanceled()) {
            invokeOnCancel();
        }
        return count;
    }

    /**
     * Reads the APK bytes as a zip of their own and stops at the first non-directory entry whose
     * name ends in .sf in any letter case, passing the stream at that entry to getDigestManifest;
     * an APK with no such entry adds no digest.
     */
    @SuppressWarnings("resource")
    private void getManifest(InputStream is) throws IOException {
        ZipEntry ze;
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(is));
        while ((ze = zip.getNextEntry()) != null) {
            String fileName = ze.getName();
            if (!ze.isDirectory() && fileName.toLowerCase().endsWith(".sf")) {
                getDigestManifest(zip);
                zip.closeEntry();
                return;
            }
            if (autoCloseEntry) {
                zip.closeEntry();
            }
        }
    }

    private void getDigestManifest(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            // Only the first matching line is used, so each APK adds at most one digest.
            if (line.startsWith("SHA1-Digest-Manifest:")) {
                String hash = line;
                int pos = hash.indexOf(":");
                // Skips the colon and one following space: in "SHA1-Digest-Manifest: xyz" the
                // colon is at index 20, and substring(22) gives "xyz".
                hash = hash.substring(pos + 2);
                addSHA(hash);
                break;
            }
        }
    }
    
    private String getSHA(ZipInputStream zis) {
        return DigestUtilsEx.zipShaHex(zis);
    }
    
    private String getMd5(ZipInputStream zis) {
        return DigestUtilsEx.zipMd5Hex(zis);
    }
    
    /**
     * Overridable entry-name test; the default accepts names ending in ".apk" spelled exactly in
     * lower case, at any depth in the archive.
     */
    public boolean filePathFilter(String path) {
        return path.endsWith(".apk");
    }

    /**
     * Builds {"authkey": ..., "md5list": [...]} with the collected SHA1 digests in scan order; a
     * JSONException is only logged, leaving whatever fields were already put.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("authkey", mAuthkey);
            JSONArray shas = new JSONArray();
            Iterator<String> iter = mSHAList.iterator();
            while (iter.hasNext()) {
                shas.put(iter.next());
            }
            obj.put("md5list", shas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
    
    private void invokeStart(int count) {
        Message msg = mHandler.obtainMessage(MSG_START);
        msg.arg1 = count;
        msg.sendToTarget();
    }
    
    private void invokeProgress(int count, int current) {
        Message msg = mHandler.obtainMessage(MSG_PROGRESS);
        msg.arg1 = count;
        msg.arg2 = current;
        msg.sendToTarget();
    }
    
    /**
     * Each terminal event clears isScaning on the worker thread right after posting, so scan() can
     * be called again before the callback itself runs.
     */
    private void invokeOnCancel() {
        mHandler.obtainMessage(MSG_CANCEL).sendToTarget();
        isScaning = false;
    }
    
    private void invokeOnError() {
        mHandler.obtainMessage(MSG_ERROR).sendToTarget();
        isScaning = false;
    }
    
    private void invokeOnComplete(String json) {
        Message msg = mHandler.obtainMessage(MSG_COMPLETE);
        msg.obj = json;
        msg.sendToTarget();
        isScaning = false;
    }

    /**
     * Built with the no-argument Handler constructor during field initialization, so it binds to
     * the Looper of the thread that constructs the RomScaner; that thread needs a Looper, and
     * every callback runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            
            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            
            switch (msg.what) {
                case MSG_START:
                    onStart(arg1);
                    break;
                 
                 case MSG_PROGRESS:
                     onProgress(arg1, arg2);
                     break;
                     
                 case MSG_CANCEL:
                     onCancel();
                     break;
                     
                 case MSG_COMPLETE:
                     onComplete((String)msg.obj);
                     break;
                     
                 case MSG_ERROR:
                     onError();
            }
        };
    };
}
