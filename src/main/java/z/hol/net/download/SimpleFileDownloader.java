package z.hol.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL over HTTP into a file, on the calling thread. The bytes go to "path.zdt" first,
 * which a later run continues with a Range request; the finished file is renamed to the path.
 * Events go to the given handler (it may be null).
 */
public class SimpleFileDownloader implements Runnable {
	public static final String TEMP_SUFFIX = ".zdt";
	/** Error code for a failure without an HTTP status (network or file error). */
	public static final int ERROR_IO = -1;

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final long PROGRESS_INTERVAL = 200;

	protected final long mId;
	private final String mUrl;
	private final String mPath;
	private final AbsDownloadManager.DownloadUIHandler mHandler;
	private volatile boolean mCanceled = false;
	private volatile HttpURLConnection mConnection;

	public SimpleFileDownloader(long id, String url, String path, AbsDownloadManager.DownloadUIHandler handler) {
		mId = id;
		mUrl = url;
		mPath = path;
		mHandler = handler;
	}

	/** Stops the download: a body read that waits on a slow or stalled server ends at once. */
	public void cancel() {
		mCanceled = true;
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	public static File getTempFile(String path) {
		return new File(path + TEMP_SUFFIX);
	}

	@Override
	public void run() {
		onEvent(AbsDownloadManager.EVENT_PREPARE, 0, 0, 0);
		File temp = getTempFile(mPath);
		File parent = temp.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		long total = 0;
		long current = temp.exists() ? temp.length() : 0;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			if (current > 0) {
				conn.setRequestProperty("Range", "bytes=" + current + "-");
			}
			int code = conn.getResponseCode();
			long length = conn.getContentLength();
			if (code == HttpURLConnection.HTTP_PARTIAL && current > 0) {
				total = length >= 0 ? current + length : -1;
			} else if (code == HttpURLConnection.HTTP_OK) {
				current = 0;
				total = length;
			} else {
				if (code == 416) {
					// the partial file doesn't fit the server's file: the next run starts over
					temp.delete();
				}
				onEvent(AbsDownloadManager.EVENT_ERROR, total, current, code);
				return;
			}
			if (mCanceled) {
				onEvent(AbsDownloadManager.EVENT_CANCEL, total, current, 0);
				return;
			}
			onEvent(AbsDownloadManager.EVENT_START, total, current, 0);
			in = conn.getInputStream();
			// from here cancel() disconnects; before, the check above ends a cancelled run
			mConnection = conn;
			out = new FileOutputStream(temp, current > 0);
			byte[] buf = new byte[8192];
			int n;
			long lastPost = 0;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				current += n;
				onPosition(total, current);
				if (mCanceled) {
					out.flush();
					onEvent(AbsDownloadManager.EVENT_CANCEL, total, current, 0);
					return;
				}
				long now = System.currentTimeMillis();
				if (now - lastPost >= PROGRESS_INTERVAL) {
					lastPost = now;
					onEvent(AbsDownloadManager.EVENT_PROGRESS, total, current, 0);
				}
			}
			out.close();
			out = null;
			if (total > 0 && current < total) {
				onEvent(AbsDownloadManager.EVENT_ERROR, total, current, ERROR_IO);
				return;
			}
			File dest = new File(mPath);
			if (dest.exists()) {
				dest.delete();
			}
			if (!temp.renameTo(dest)) {
				onEvent(AbsDownloadManager.EVENT_ERROR, total, current, ERROR_IO);
				return;
			}
			onEvent(AbsDownloadManager.EVENT_PROGRESS, current, current, 0);
			onEvent(AbsDownloadManager.EVENT_COMPLETE, current, current, 0);
		} catch (IOException e) {
			if (mCanceled) {
				onEvent(AbsDownloadManager.EVENT_CANCEL, total, current, 0);
			} else {
				onEvent(AbsDownloadManager.EVENT_ERROR, total, current, ERROR_IO);
			}
		} finally {
			close(out);
			close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Called on the download thread after each block written, before any throttled progress event. */
	protected void onPosition(long total, long current) {
	}

	/** Called on the download thread for each event; posts it to the handler. */
	protected void onEvent(int type, long total, long current, int errorCode) {
		if (mHandler != null) {
			AbsDownloadManager.Event e = AbsDownloadManager.Event.obtain();
			e.type = type;
			e.id = mId;
			e.total = total;
			e.current = current;
			e.errorCode = errorCode;
			mHandler.obtainMessage(type, e).sendToTarget();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
