/*
 * Keeps pending statistics records in memory, keyed by an ever-growing id, and persists them to a
 * JSON file in the app's private files directory. obtain loads the file through fromFile, which
 * rebuilds the table and the id counter from a TempDb. addStatise only marks the store changed,
 * while deletions and save write the whole table back through toFile. beginTranscation and
 * endTranscation bracket a batch so that save skips writing until the batch ends, and toFile
 * serializes a clone of the table taken under the object lock.
 */
package com.lansavik.sta.sta;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import z.hol.gq.GsonQuick;
import z.hol.io.xio.XInputStream;
import z.hol.io.xio.XOutputStream;

public class DefaultStatisbase implements Statisebase {

    public static final String DEFAULT_SAVE_NAME = ".st_v2.dat";
    /**
     * Next id to hand out; it is written as TempDb.count and restored by fromFile, so numbering
     * resumes after a restart instead of reusing ids of records still stored.
     */
    private AtomicLong mCount = new AtomicLong(0);
    private String mStFilePath;
    /**
     * True means save may write; beginTranscation sets it false so a batch of deletes leads to
     * only one write.
     */
    private boolean mTransaction = true;
    private boolean mIsChanged = false;

    private DefaultStatisbase(Context context, String filePath) {
        mStFilePath = filePath;
    }

    private Hashtable<Long, Statise> mDatabase = new Hashtable<Long, Statise>();

    public static DefaultStatisbase obtain(Context context) {
        return obtain(context, DEFAULT_SAVE_NAME);
    }

    public static DefaultStatisbase obtain(Context context, String filename) {
        Context appContext = context.getApplicationContext();
        // Resolves the name inside the app's private files directory, so the default name gives a
        // hidden file there.
        File file = context.getFileStreamPath(filename);
        DefaultStatisbase st = fromFile(appContext, file.getAbsolutePath());
        if (st == null) {
            st = new DefaultStatisbase(appContext, file.getAbsolutePath());
        }

        return st;
    }


    @Override
    public void addStatise(Statise st) {
        // Ids come from the counter: the first record gets 0, the next 1, and so on; the record is
        // not written to disk until a later save.
        st.id = mCount.get();
        mDatabase.put(st.id, st);
        mCount.incrementAndGet();
        changed();
    }

    @Override
    public void deleteStatise(long id) {
        mDatabase.remove(id);
        changed();
        save();
    }

    @Override
    public void deleteStatistics(List<Long> list) {
        // With saves suspended, each deleteStatise call only updates the table, and the single
        // save after endTranscation writes the result, so ten ids give one file write instead of
        // ten.
        beginTranscation();
        for (long id : list) {
            deleteStatise(id);
        }
        endTranscation();
        save();
    }

    @Override
    public List<Statise> getStatistics() {
        // Returns a new list of the stored records, so callers may clear or change it without
        // touching the table; its order follows Hashtable iteration, not id order.
        List<Statise> sts = new LinkedList<Statise>();
        if (!mDatabase.isEmpty()) {
            Set<Map.Entry<Long, Statise>> set = mDatabase.entrySet();
            for (Map.Entry<Long, Statise> entry : set) {
                sts.add(entry.getValue());
            }
        }
        return sts;
    }

    public void beginTranscation() {
        mTransaction = false;
    }

    public void endTranscation() {
        mTransaction = true;
    }

    private void changed() {
        mIsChanged = true;
    }

    public void save() {
        // Writes only outside a batch and only once changed() has run, so a store that was just
        // loaded and never modified is not rewritten.
        if (mTransaction) {
            if (mIsChanged) {
                toFile(this, mStFilePath);
            } else {
                mIsChanged = false;
            }
        }
    }


    private synchronized Hashtable<Long, Statise> copyDb() {
        Hashtable<Long, Statise> base;
        if (mDatabase != null) {
            // Hashtable.clone copies the table structure but shares the Statise objects, giving
            // toFile a snapshot that later puts and removes do not affect.
            base = (Hashtable<Long, Statise>) mDatabase.clone();
        } else {
            base = new Hashtable<Long, Statise>();
        }
        return base;
    }


    /**
     * If serialization fails, nothing is written, the file keeps its records, and false is
     * returned. The method returns true even when writing fails.
     */
    private static boolean toFile(DefaultStatisbase stb, String filepath) {
        File file = new File(filepath);
        // Creates any missing parent directories before the stream is opened.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Gson gson = GsonQuick.getGson();
        TempDb td = new TempDb();
        // The counter and the table copy are written together so a reload continues numbering
        // after the last id handed out.
        td.count = stb.mCount.get();
        td.base = stb.copyDb();

        String json = null;
        try {
            json = gson.toJson(td);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
        if (json == null) {
            return false;
        }
        
        FileOutputStream out = null;
        XOutputStream xout = null;
        try {
            // FileOutputStream truncates the existing file, so each write replaces the whole
            // stored table.
            out = new FileOutputStream(file);
            xout = new XOutputStream(out);
            xout.write(json.getBytes());
        } catch (FileNotFoundException e) {
            Log.w("STD", "st file no found");
        } catch (IOException e) {
            Log.w("STD", "st file open error");
        } catch (Exception e) {
        } finally {
            if (xout != null) {
                try {
                    xout.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        return true;
    }

    private static DefaultStatisbase fromFile(Context context, String filepath) {
        // Starts from an empty store at this path; it is returned as is when the file is missing
        // or cannot be read.
        DefaultStatisbase st = new DefaultStatisbase(context, filepath);

        File file = new File(filepath);
        FileInputStream filein = null;
        XInputStream xin = null;
        InputStreamReader reader = null;
        TempDb td = null;
        try {
            filein = new FileInputStream(file);
            xin = new XInputStream(filein);
            reader = new InputStreamReader(xin);

            Gson gson = GsonQuick.getGson();
            // Any read or parse problem, including a missing file, is swallowed and leaves td
            // null.
            td = gson.fromJson(reader, TempDb.class);
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (xin != null) {
                try {
                    xin.close();
                } catch (IOException e) {
                }
            }
            if (filein != null) {
                try {
                    filein.close();
                } catch (IOException e) {
                }
            }
        }
        // A file that exists but yields no data is deleted so the next load starts empty instead
        // of failing on the same content again.
        if (file.exists() && td == null) {
            file.delete();
        }

        if (td != null) {
            if (td.base != null) {
                Collection<Statise> values = td.base.values();
                if (values != null) {
                    // 存在非Statise的值时丢弃全部数据
                    for (Object statise : values) {
                        if (!(statise instanceof Statise)) {
                            td.base.clear();
                            break;
                        }
                    }

                }
            }
            // The loaded table and counter replace the empty defaults; when td is null the store
            // keeps an empty table and a counter of 0.
            st.mDatabase = td.base;
            st.mCount.set(td.count);
        }
        return st;
    }

}
