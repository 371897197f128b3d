/*
 * Keeps statistics records in a Hashtable keyed by sequential ids. It persists the whole table,
 * with the next-id counter, as Gson JSON written through XOutputStream to a file in the app's
 * private files directory. obtain loads that file and falls back to an empty store. addStatise
 * only marks the store changed, so a later save() writes it, while deletes save at once.
 * beginTransctaion and endTransction suspend saving so a batch of deletes is written in one pass.
 */
package com.lansavik.shua.sta;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.brivetec.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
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

	public static DefaultStatisbase obtain(Context context) {
		return obtain(context, DEFAULT_SAVE_NAME);
	}

	public static DefaultStatisbase obtain(Context context, String name) {
		Context c = context.getApplicationContext();
		// getFileStreamPath resolves the name inside the app's private files directory, so the
		// name must not contain a path separator.
		File f = context.getFileStreamPath(name);
		DefaultStatisbase st = fromFile(c, f.getAbsolutePath());
		if (st == null) {
			st = new DefaultStatisbase(c, f.getAbsolutePath());
		}
		return st;
	}

	/**
	 * Next id to hand out; it only grows, so ids of deleted records are not reused.
	 */
	private AtomicLong count = new AtomicLong(0);
	/**
	 * True when saves are allowed; beginTransctaion sets it false.
	 */
	private boolean mTransaction = true;
	private boolean mIsChanged = false;

	private Hashtable<Long, Statise> base = new Hashtable<Long, Statise>();
	private String mStFilePath;

	private DefaultStatisbase(Context context, String saveFile) {
		mStFilePath = saveFile;
	}

	@Override
	public synchronized void addStatise(Statise st) {
		// For example, with count at 5 the record gets id 5 and count becomes 6.
		st.id = count.get();
		base.put(st.id, st);
		count.incrementAndGet();
		changed();
	}

	@Override
	public synchronized void deleteStatise(long id) {
		base.remove(id);
		changed();
		save();
	}

	@Override
	public synchronized void deleteStatistics(List<Long> ids) {
		// Each inner deleteStatise call skips its save while saving is suspended, and the single
		// save after endTransction writes every removal at once.
		beginTransctaion();
		for (long id : ids) {
			deleteStatise(id);
		}
		endTransction();
		save();
	}

	@Override
	public synchronized List<Statise> getStatistics() {
		List<Statise> sts = new LinkedList<Statise>();
		if (!base.isEmpty()) {
			Set<Map.Entry<Long, Statise>> set = base.entrySet();
			for (Map.Entry<Long, Statise> entry : set) {
				if (entry.getValue() instanceof Statise) {
					sts.add(entry.getValue());
				}
			}
		}
		return sts;
	}

	public void beginTransctaion() {
		mTransaction = false;
	}

	public void endTransction() {
		mTransaction = true;
	}

	private void changed() {
		mIsChanged = true;
	}

	public synchronized void save() {
		// Inside a transaction mIsChanged is left set, so the next allowed save still writes the
		// pending changes.
		if (mTransaction) {
			if (mIsChanged) {
				toFile(this, mStFilePath);
			}
			mIsChanged = false;
		}
	}

	/**
	 * Serialization works on a copy taken under the lock, so later changes to the table do not
	 * alter the JSON being written.
	 */
	private synchronized Hashtable<Long, Statise> copyDb() {
		return new Hashtable<Long, Statise>(base);
	}

	private static boolean toFile(DefaultStatisbase stb, String filepath) {
		File file = new File(filepath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		Gson gson = GsonQuick.getGson();
		TempDb td = new TempDb();
		td.count = stb.count.get();
		td.base = stb.copyDb();
		String json = gson.toJson(td);
		FileOutputStream out = null;
		XOutputStream xOut = null;
		try {
			out = new FileOutputStream(file);
			xOut = new XOutputStream(out);
			// getBytes uses the platform default charset, which matches the InputStreamReader that
			// fromFile reads with.
			xOut.write(json.getBytes());
		} catch (FileNotFoundException ex) {
			Logger.w("st file no found");
			return true;
		} catch (IOException ex) {
			Logger.w("st file open error");
			return true;
		} finally {
			if (xOut != null) {
				try {
					xOut.close();
				} catch (IOException ex) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
				}
			}
		}
		return true;
	}

	private static DefaultStatisbase fromFile(Context context, String filepath) {
		DefaultStatisbase st = new DefaultStatisbase(context, filepath);
		File file = new File(filepath);
		FileInputStream fileIn = null;
		XInputStream xIn = null;
		InputStreamReader reader = null;
		TempDb td = null;
		try {
			fileIn = new FileInputStream(file);
			xIn = new XInputStream(fileIn);
			reader = new InputStreamReader(xIn);
			Gson gson = GsonQuick.getGson();
			td = gson.fromJson(reader, TempDb.class);
		} catch (JsonSyntaxException ex) {
			Logger.d("st file read 1");
		} catch (JsonIOException ex) {
			Logger.d("st file read 2");
		} catch (FileNotFoundException e) {
			Logger.d("st file read 3");
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
				}
			}
			if (xIn != null) {
				try {
					xIn.close();
				} catch (IOException ex) {
				}
			}
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException ex) {
				}
			}
		}
		// A file that exists but yields no data, because it is empty or fails to parse, is deleted
		// so the next load starts clean.
		if (file.exists()) {
			if (td == null) {
				file.delete();
			}
		}
		if (td != null) {
			// The saved counter is restored with the table, so new ids continue after those
			// already stored.
			st.base = td.base;
			st.count.set(td.count);
		}
		return st;
	}

}
