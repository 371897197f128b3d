/*
 * Queues script commands and writes them one per line to a private app file. root and flush each
 * queue at most one command per batch. commmit writes the queued lines, closes the file and starts
 * a new batch, while clear drops the queue without writing. PCScriptEditor holds the queue and the
 * writer, and the writer is open only during a commit. clearFile closes any writer and deletes the
 * file.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;

public class PcScriptHelper {

    private Context mContext;
    private PCScriptEditor mEditor;
    private boolean mIsRooted = false;
    private boolean mIsFlushed = false;

    public static final String OP_ROOT = "OP:ROOT";
    public static final String OP_FLUSH = "OP:FLUSH";
    public static final String SCRIPT_FILE_NAME = ".romaster.mps";

    public PcScriptHelper(Context context) {
        mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        mEditor = new PCScriptEditor(mContext);
    }

    /**
     * The flag keeps repeated calls in one batch from queueing "OP:ROOT" more than once.
     */
    public void root() {
        if (!mIsRooted) {
            mIsRooted = true;
            mEditor.write(OP_ROOT);
        }
    }

    public void flush(String path) {
        if (!mIsFlushed) {
            mIsFlushed = true;
            // For path /sdcard/a.zip this queues OP:FLUSH="/sdcard/a.zip". Only the first path
            // given in a batch is kept.
            String str = String.format("%s=\"%s\"", OP_FLUSH, path);
            mEditor.write(str);
        }
    }

    /**
     * The flags reset even when the queue was empty.
     */
    public void commmit() {
        mEditor.commit();
        mIsRooted = false;
        mIsFlushed = false;
    }

    public void clear() {
        mEditor.clear();
        mIsRooted = false;
        mIsFlushed = false;
    }

    public void clearFile() {
        mEditor.closeOutFile();
        mContext.deleteFile(SCRIPT_FILE_NAME);
    }

    private class PCScriptEditor {
        private Context mContext;
        private BufferedWriter mOutWrite;
        private List<String> mCmds;

        public PCScriptEditor(Context context) {
            mContext = context;
            mCmds = new LinkedList<String>();
        }

        /**
         * MODE_PRIVATE replaces the file's earlier content, so the file holds only the last
         * committed batch. If opening fails, mOutWrite stays null.
         */
        private void prepareOutFile() {
            if (mOutWrite == null) {
                OutputStream out = null;
                try {
                    out = mContext.openFileOutput(SCRIPT_FILE_NAME, Context.MODE_PRIVATE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (out != null) {
                    mOutWrite = new BufferedWriter(new OutputStreamWriter(out));
                }
            }
        }

        private void closeOutFile() {
            if (mOutWrite != null) {
                try {
                    mOutWrite.flush();
                    mOutWrite.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mOutWrite = null;
            }
        }

        /**
         * Commands are trimmed, and null or blank ones are dropped.
         */
        public void write(String str) {
            if (str != null) {
                str = str.trim();
            }
            if (!TextUtils.isEmpty(str)) {
                mCmds.add(str);
            }
        }

        /**
         * An empty queue writes nothing and leaves the file as it was.
         */
        public void commit() {
            if (!mCmds.isEmpty()) {
                prepareOutFile();
                for (String cmd : mCmds) {
                    writeLine(cmd);
                }
                closeOutFile();
                clear();
            }
        }

        /**
         * A failed write is printed, and the remaining lines are still attempted.
         */
        private void writeLine(String str) {
            try {
                mOutWrite.write(str);
                mOutWrite.write("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        public void clear() {
            mCmds.clear();
        }
    }
}
