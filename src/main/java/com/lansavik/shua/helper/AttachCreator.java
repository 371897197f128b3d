/*
 * Builds a zip file at a fixed storage path from the entries of a bundled asset archive, and then
 * adds the app's own package file under a fixed entry name. create runs the job on the calling
 * thread. It calls appendAttach, which copies the asset entries and then calls putAttach and
 * writeStream for the package file. The optional handler gets start, progress, error, cancel and
 * complete events, each tagged with the task id. cancel can be called from another thread while
 * create runs: the copy loops check the shared canceler between chunks and return early, and
 * create then sends a cancel event instead of completion but still returns the path.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.os.Message;

import com.lansavik.shua.model.FlushData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import z.hol.general.ConcurrentCanceler;
import z.hol.net.download.AbsDownloadManager;

public class AttachCreator {

    private Context mContext;
    /**
     * Shared cancel flag read by every copy loop; create calls restore on it before each run.
     */
    private ConcurrentCanceler mCanceler;
    
    /**
     * Null when the constructor got no handler, so every report below is guarded by a null check.
     */
    private DownloadHandlerCompat mUiHandler;
    private long mTaskId;
    /**
     * Output location; create makes its parent directories when they are missing.
     */
    private String mAttachPath = FlushData.FILE_ATTACH_SD;

    /**
     * Entry name under which the app's own package file is stored in the output zip.
     */
    private static final String ATTACH_APP_PATH = "data/app/romaster.apk";

    public AttachCreator(Context context, long taskId, AbsDownloadManager.DownloadUIHandler uiHandler) {
        // Keeps the application context rather than the one passed in, so the creator does not
        // hold on to an activity.
        mContext = context.getApplicationContext();
        mCanceler = new ConcurrentCanceler();
        if (uiHandler != null) {
            mUiHandler = new DownloadHandlerCompat(uiHandler);
        }
        mTaskId = taskId;
    }

    public void cancel() {
        mCanceler.cancel();
    }

    public boolean isCanceled() {
        return mCanceler.isCanceled();
    }

    /**
     * Runs on the calling thread. Returns the attach path, or null when the file cannot be created,
     * opened or written. Reported progress goes 0, then 40 and 80 out of 100, then 100 on
     * completion.
     */
    public String create() {
        // Resets the canceler first, so an earlier cancel does not end this run at once.
        mCanceler.restore();
        if (mUiHandler != null) {
            mUiHandler.start(mTaskId, 0, 0);
        }
        try {
            File attachFile = new File(mAttachPath);
            File parent = attachFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // An existing file is not an error here: createNewFile returns false, and the stream
            // opened below truncates it.
            attachFile.createNewFile();
            FileOutputStream attachOut = new FileOutputStream(attachFile);
            BufferedOutputStream buffOut = new BufferedOutputStream(attachOut);
            // Failures while writing entries close the file and go on to the error branch below.
            try {
                appendAttach(buffOut);
            } finally {
                // On success appendAttach has already closed the zip stream that wraps buffOut, so
                // these calls matter for the early-return and exception paths.
                try {
                    buffOut.flush();
                    buffOut.close();
                    attachOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // Failures while setting up or writing the file reach this branch, which sends the
            // error callback with code 404.
            e.printStackTrace();
            if (mUiHandler != null) {
                mUiHandler.error(mTaskId, 404);
            }
            return null;
        }
        // Reached only after the write finished or stopped early; the cancel flag picks the final
        // event, and the final progress of 100 comes before complete.
        if (mUiHandler != null) {
           if (mCanceler.isCanceled()) {
               mUiHandler.cancel(mTaskId);
           } else {
               mUiHandler.progress(mTaskId, 100, 100);
               mUiHandler.complete(mTaskId);
           }
        }

        return mAttachPath;
    }

    /**
     * Copies each file entry of the asset archive into a new zip, keeping only its name and
     * dropping directory entries and metadata. It then reports 40, appends the package file
     * through putAttach and closes the zip. A cancel returns before putAttach and leaves zipOut
     * unclosed.
     */
    private void appendAttach(OutputStream out) throws IOException {
        ZipOutputStream zipOut = new ZipOutputStream(out);

        InputStream attach = getBaseAttachStream();
        ZipInputStream zipIn = new ZipInputStream(attach);
        byte[] buff = new byte[4096];
        try {
            for (;;) {
                ZipEntry ze = zipIn.getNextEntry();
                if (ze != null) {
                    // Cancel is checked once per entry here and again for every 4096-byte chunk
                    // below, so a stop waits for at most one chunk.
                    if (mCanceler.isCanceled()) {
                        return;
                    }
                    if (!ze.isDirectory()) {
                        // A fresh entry that carries only the name, so ZipOutputStream computes
                        // its size and checksum itself.
                        zipOut.putNextEntry(new ZipEntry(ze.getName()));
                        for (;;) {
                            int readed = zipIn.read(buff);
                            // read returns -1 at the end of the current entry, not the end of the
                            // archive, so this inner loop copies exactly one entry.
                            if (readed != -1) {
                                if (mCanceler.isCanceled()) {
                                    return;
                                }
                                zipOut.write(buff, 0, readed);
                            } else {
                                zipOut.closeEntry();
                                break;
                            }
                        }
                    } else {
                        continue;
                    }
                }  else {
                    break;
                }
            }
        } finally {
            // Closing zipIn also closes the asset stream it wraps.
            zipIn.close();
        }

        if (mUiHandler != null && !isCanceled()) {
            mUiHandler.progress(mTaskId, 100, 40);
        }

        putAttach(zipOut);

        // close writes the zip's central directory; a file that ends before this point is not a
        // readable zip.
        zipOut.close();
    }

    private InputStream getBaseAttachStream() throws IOException {
        // Opens the app asset named "attach", which must itself be a zip for ZipInputStream to
        // find entries.
        return mContext.getAssets().open("attach");
    }

    private void putAttach(ZipOutputStream zipOut) throws IOException {
        ZipEntry ze = new ZipEntry(ATTACH_APP_PATH);
        zipOut.putNextEntry(ze);
        // getPackageCodePath is the path of this app's installed package file, which is copied in
        // whole.
        FileInputStream apkIn = new FileInputStream(mContext.getPackageCodePath());
        try {
            writeStream(apkIn, zipOut);
        } finally {
            apkIn.close();
        }
        zipOut.closeEntry();
        if (mUiHandler != null && !isCanceled()) {
            mUiHandler.progress(mTaskId, 100, 80);
        }

    }

    /**
     * Copies in 4096-byte chunks until end of stream or cancel. A cancel returns without an
     * exception, so putAttach still closes the entry normally.
     */
    private void writeStream(InputStream in, OutputStream out) throws IOException {
        byte[] buff = new byte[4096];
        int readed = -1;
        while ((readed = in.read(buff)) != -1) {
            if (mCanceler.isCanceled()) {
                return;
            }
            out.write(buff, 0, readed);
        }
    }

    /**
     * Each method takes an Event from Event.obtain, fills in the type, the task id and any fields
     * that type uses, and sends it as a Message whose what is the event type and whose obj is the
     * event. sendToTarget hands it to the wrapped handler, so the callbacks run on that handler's
     * thread, not on the thread running create.
     */
    private static class DownloadHandlerCompat {

        private AbsDownloadManager.DownloadUIHandler mHandler;

        public DownloadHandlerCompat(AbsDownloadManager.DownloadUIHandler handler) {
            mHandler = handler;
        }

        public Message obtainMessage(int what, Object e) {
            return mHandler.obtainMessage(what, e);
        }

        public void start(long id, long total, long current) {
            AbsDownloadManager.Event e = AbsDownloadManager.Event.obtain();
            e.type = AbsDownloadManager.EVENT_START;
            e.id = id;
            e.total = total;
            e.current = current;
            obtainMessage(e.type, e).sendToTarget();
        }

        public void error(long id, int errorCode) {
            AbsDownloadManager.Event e = AbsDownloadManager.Event.obtain();
            e.type = AbsDownloadManager.EVENT_ERROR;
            e.id = id;
            e.errorCode = errorCode;
            obtainMessage(e.type, e).sendToTarget();
        }

        public void cancel(long id) {
            AbsDownloadManager.Event e = AbsDownloadManager.Event.obtain();
            e.type = AbsDownloadManager.EVENT_CANCEL;
            e.id = id;
            obtainMessage(e.type, e).sendToTarget();
        }
        
        public void progress(long id, long total, long current) {
            AbsDownloadManager.Event e = AbsDownloadManager.Event.obtain();
            e.type = AbsDownloadManager.EVENT_PROGRESS;
            e.id = id;
            e.total = total;
            e.current = current;
            obtainMessage(e.type, e).sendToTarget();
        }

        public void complete(long id) {
            AbsDownloadManager.Event e = AbsDownloadManager.Event.obtain();
            e.type = AbsDownloadManager.EVENT_COMPLETE;
            e.id = id;
            obtainMessage(e.type, e).sendToTarget();
        }
    }
}
