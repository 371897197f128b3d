/*
 * Sends a file's bytes to an output stream in 4096-byte chunks and passes the running byte count
 * and the total content length to a listener set with setProgress. Reports are throttled by a
 * clock that restarts after each report. The chunk that brings current up to total is reported
 * regardless of the clock.
 */
package com.lansavik.general.http.entry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

import z.hol.general.CostClock;

public class ProgressFileBody extends FileBody {
	private File mFile;
	private OnRequestProgress mProgress;
	private CostClock timer = new CostClock();

	public ProgressFileBody(File file) {
		super(file);
		mFile = file;
	}

	public ProgressFileBody(File file, String mimeType) {
		super(file, mimeType);
		mFile = file;
	}

	public ProgressFileBody(File file, String mimeType, String charset) {
		super(file, mimeType, charset);
		mFile = file;
	}

	public ProgressFileBody(File file, String filename, String mimeType,
			String charset) {
		super(file, filename, mimeType, charset);
		mFile = file;
	}

	public void setProgress(OnRequestProgress progress) {
		this.mProgress = progress;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		FileInputStream in = new FileInputStream(this.mFile);
		// total is the superclass content length. For example, a 10000-byte file is read as 4096,
		// 4096 and 1808 bytes, and the 1808 chunk reaches 10000, so it is reported.
		long total = getContentLength();
		long current = 0L;
		try {
			byte[] tmp = new byte[4096];
			timer.start();
			int l;
			while ((l = in.read(tmp)) != -1) {
				out.write(tmp, 0, l);
				current += l;
				if (mProgress != null) {
					timer.end();
					// report at most once per second, except at the start and the end
					if(timer.cost() < 1000 && current != 0 && current != total) {
						continue;
					}
					timer.start();
					mProgress.onProgress(current, total);
				}
			}
			out.flush();
		} finally {
			in.close();
		}
	}
}
