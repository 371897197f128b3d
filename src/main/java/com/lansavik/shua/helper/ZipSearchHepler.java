/*
 * Locates zip files and keeps their index current. From Honeycomb on, query reads zip rows from
 * the external media store, largest first, and scanFile asks the system media scanner to rescan;
 * below that, both go through ScanWithCode, which walks the file system and stores zip files in a
 * local index. A ContentObserver can be attached to the media-store URI to learn about changes.
 * ScanWithCode runs one background scan at a time and broadcasts ACTION_MEDIA_SCANNER_FINISHED
 * when it ends.
 */
package com.lansavik.shua.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.brivetec.tools.Logger;

import java.io.File;
import java.io.FileFilter;

/**
 * Finds zip files through the media store, or by scanning the file system
 * on older platforms.
 */
public class ZipSearchHepler {
	/**
	 * Can use ZIP_MIME_TYPE before its declaration because both are compile-time constants and are
	 * inlined; the result is "(mime_type == 'application/zip')".
	 */
	private static final String ZIP_SELECTION = "("
			+ MediaStore.Files.FileColumns.MIME_TYPE + " == '" + ZipSearchHepler.ZIP_MIME_TYPE
			+ "')";
	public static final String ZIP_MIME_TYPE = "application/zip";

	private Context mContext;
	/**
	 * Matches the DATA column's position in query11's projection.
	 */
	public static final int INDEX_PATH = 1;
	private ContentObserver mObserver;

	public ZipSearchHepler(Context context) {
		mContext = context;
	}

	@SuppressLint("NewApi")
	public Uri getCategoryUri() {
		return MediaStore.Files
				.getContentUri("external");
	}

	public Cursor query() {
		Cursor c;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			c = ScanWithCode.getInstance(mContext).getAllFile();
		} else {
			c = query11();
		}
		return c;
	}

	public Cursor query11() {
		Uri uri = getCategoryUri();
		String[] projection = {
				MediaStore.MediaColumns._ID,
				MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.SIZE,
				MediaStore.MediaColumns.DATE_MODIFIED
		};
		String orderClause = MediaStore.MediaColumns.SIZE + " DESC";
		return mContext.getContentResolver().query(uri, projection,
				ZIP_SELECTION, null, orderClause);
	}

	/**
	 * Only a null argument unregisters the current observer; a new observer is only stored, and
	 * startObserver registers it.
	 */
	public void setFileObServer(ContentObserver observer) {
		if (observer == null) {
			stopObserver();
		}
		this.mObserver = observer;
	}

	public void startObserver() {
		if (mObserver != null) {
			// Passing true also reports changes to URIs below the files URI.
			mContext.getContentResolver().registerContentObserver(
					getCategoryUri(), true, mObserver);
		}
	}

	public void stopObserver() {
		if (mObserver != null) {
			mContext.getContentResolver().unregisterContentObserver(mObserver);
		}
	}

	/**
	 * For "/sdcard/a.zip" it returns "a.zip"; a path without '/' yields an empty string.
	 */
	public static String getNameFromFilepath(String filepath) {
		int pos = filepath.lastIndexOf('/');
		if (pos != -1) {
			return filepath.substring(pos + 1);
		}
		return "";
	}

	/**
	 * Sends the media provider's scanner receiver a mount event for the external storage root,
	 * which makes it rescan that whole volume.
	 */
	public static void scanFile(Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
		intent.setClassName("com.android.providers.media",
				"com.android.providers.media.MediaScannerReceiver");
		intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
		context.sendBroadcast(intent);
	}

	public static void scanFile(Context context, String path) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ScanWithCode.getInstance(context).asyncScan(context, path);
		} else {
			ZipSearchHepler.scanFile11(context, path);
		}
	}

	public static void scanFile11(Context context, String path) {
		if (path != null) {
			Logger.d("ROM", "scan " + path);
			Intent intent;
			File f = new File(path);
			// A directory triggers a rescan of the whole external volume, not only that directory.
			if (f.isDirectory()) {
				intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
				intent.setClassName("com.android.providers.media",
						"com.android.providers.media.MediaScannerReceiver");
				intent.setData(Uri.fromFile(Environment
						.getExternalStorageDirectory()));
			} else {
				intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(path)));
			}
			try {
				context.sendBroadcast(intent);
			} catch (Exception e) {
			}
		}
	}

	public static class ScanWithCode {
		private ScanTask mScanTask;
		/**
		 * Also accepts directories so scanFileWithCode can descend into them; the extension test
		 * ignores case.
		 */
		public static final FileFilter ZIP_FILE_FILTER = new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory()
						|| pathname.getName().toLowerCase()
								.endsWith(".zip");
			}
		};
		private FileIndexDataHelper mDataHelper;

		private static ScanWithCode scanWithCode;

		public static ScanWithCode getInstance(Context context) {
			if (scanWithCode == null) {
				scanWithCode = new ScanWithCode(context.getApplicationContext());
			}
			return scanWithCode;
		}
		
		private ScanWithCode(Context context) {
			mDataHelper = FileIndexDataHelper.getInstance(context
					.getApplicationContext());
		}

		public Cursor getAllFile() {
			return mDataHelper.getAllFileIndex();
		}
		
		public void closeDb() {
			if(mDataHelper != null) {
				mDataHelper.closeDb();
			}
		}

		/**
		 * A request made while the previous task is still running is dropped, not queued.
		 */
		public void asyncScan(Context context, String path) {
			if (mScanTask == null
					|| mScanTask.getStatus() == android.os.AsyncTask.Status.FINISHED) {
				mScanTask = new ScanTask(context, path);
				mScanTask.execute();
			}
		}
		
		public void scanFileWithCode(Context context, String path) {
			File dir = new File(path);
			// Directory entries are added without an existence check; ScanTask clears the index
			// before scanning a directory so rows are not duplicated.
			if (dir.isDirectory()) {
				File[] list = dir.listFiles(ZIP_FILE_FILTER);
				if (list == null) {
					Logger.i("zip", "no file in " + dir.getAbsolutePath());
				} else {
					for (File f : list) {
						Logger.i("zip", "scan file :" + f.getAbsolutePath());
						if (f.isDirectory()) {
							scanFileWithCode(context, f.getAbsolutePath());
						} else {
							mDataHelper.addZipFile(f);
						}
					}
				}
			} else {
				if (ZIP_FILE_FILTER.accept(dir)) {
					Logger.i("zip", "scan file :" + dir.getAbsolutePath());
					// A single file updates its row if indexed, otherwise adds a new one.
					if(mDataHelper.isFileExist(dir)) {
						mDataHelper.updateFile(dir);
					} else {
						mDataHelper.addZipFile(dir);
					}
				}
			}
		}

		private class ScanTask extends AsyncTask<Void, Void, Void> {

			private Context mContext;
			private String mPath;

			public ScanTask(Context context, String path) {
				super();
				mContext = context;
				mPath = path;
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Clears the index only for a directory, since a single-file scan only refreshes
				// that one entry.
				if (new File(mPath).isDirectory()) {
					// if directory then clear db
					mDataHelper.clear();
				}
				scanFileWithCode(mContext, mPath);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (mContext != null) {
					mContext.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_FINISHED)
							.setData(Uri.fromFile(new File(mPath))));
				}
			}
		}
	}

}
