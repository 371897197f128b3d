/*
 * Indexes .txt and .epub files under the external storage root into the file index database. scan
 * posts a message to mHandler, which starts a background ScanTask unless one is already pending or
 * running. The task walks the directory tree to a limited depth, adding or updating each matching
 * file through FileIndexDataHelper, and broadcasts ACTION_ROMASTER_MEDIA_SCANER_FINISHED when
 * done. One instance serves the whole process.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lansavik.shua.model.Book;
import com.brivetec.tools.Logger;

import java.io.File;
import java.io.FileFilter;

public class BookSearchHelper {

    public static final int DEPTH_ROOT = 0;
    /**
     * Passing this as the starting depth turns off the depth cap; in this code, scans always start
     * at DEPTH_ROOT.
     */
    public static final int DEPTH_NO_LIMIT = -1;
    public static final int MAX_DEPTH = 3;
    public static final String ACTION_ROMASTER_MEDIA_SCANER_FINISHED = "com.lansavik.shua.media.scan.finish";
    private Context mContext;
    private static BookSearchHelper sInstance = null;
    /**
     * Directories always pass so the walk can descend. Files pass by lower-cased extension, so
     * "Novel.EPUB" matches.
     */
    private static final FileFilter BOOK_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            if (pathname.isDirectory()) {
                return true;
            }

            String name = pathname.getName().toLowerCase();
            return name.endsWith(".txt") || name.endsWith(".epub");
        }
    };

    /**
     * The Handler is bound to the Looper of the thread that builds the singleton, so getInstance
     * must first run on a thread that has one; asyncScan then always runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            asyncScan(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    };
    private FileIndexDataHelper mFileIndexDataHelper;
    private ScanTask mScanTask = null;

    public static BookSearchHelper getInstance(Context context) {
        // Lazy creation with BOOK_FILTER as the lock; a context given on a later call is ignored.
        if (sInstance == null) {
            synchronized (BOOK_FILTER) {
                if (sInstance == null) {
                    sInstance = new BookSearchHelper(context);
                }
            }
        }
        return sInstance;

    }

    private BookSearchHelper(Context context) {
        mContext = context.getApplicationContext();
        mFileIndexDataHelper = FileIndexDataHelper.getInstance(mContext);
    }

    public void scan() {
        mHandler.sendEmptyMessage(0);
    }

    private void asyncScan(String path) {
        // A request made while a scan is pending or running is dropped, not queued.
        if (mScanTask == null || mScanTask.getStatus() == AsyncTask.Status.FINISHED ) {
            mScanTask = new ScanTask(mContext, path);
            mScanTask.execute();
        }
    }

    private void scanWithCode(Context context, File path) {
        scanWithCode(context, path, DEPTH_ROOT);
    }

    private void scanWithCode(Context context, File path, int depth) {
        if (path.isDirectory()) {
            // Depth counts directories entered: root goes to 1, root/a to 2 and root/a/b to 3, so
            // files in root/a/b are indexed, but root/a/b/c reaches 4 and is skipped.
            if (depth != DEPTH_NO_LIMIT && ++depth > MAX_DEPTH) {
                return;
            }
            // listFiles returns null for an unreadable directory, which is then skipped.
            File[] childBooks = path.listFiles(BOOK_FILTER);
            if (childBooks != null && childBooks.length > 0) {
                for (int i = 0; i < childBooks.length; i++) {
                    scanWithCode(context, childBooks[i], depth);
                }
            }
        } else {
            Book book = new Book(path);
            FileIndexDataHelper dbHelper = mFileIndexDataHelper;
            // Known paths are updated rather than added, so a rescan does not create a second row
            // for the same file.
            if (dbHelper.isBookExist(path)) {
                dbHelper.updateBook(book);
            } else {
                dbHelper.addBook(book);
            }
        }
    }

    private class ScanTask extends AsyncTask<Void, Void, Void> {

        private Context mContext;
        private String mPath;

        public ScanTask(Context context, String path) {
            mContext = context;
            mPath =path;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The whole walk runs off the main thread; onPostExecute, which sends the broadcast,
            // runs after it on the main thread.
            scanWithCode(mContext, new File(mPath));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Logger.d("book",  "finished");
            if (mContext != null) {
                mContext.sendBroadcast(new Intent(ACTION_ROMASTER_MEDIA_SCANER_FINISHED));
            }
        }
    }
}
