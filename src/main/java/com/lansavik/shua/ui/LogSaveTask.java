package com.lansavik.shua.ui;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Saves the daemon screen's debug log as flashtool/log/NAME.log on the external storage.
 */
class LogSaveTask extends Thread {

	private final String log;
	private final String name;

	LogSaveTask(DaemonActivity activity, String log, String name) {
		this.log = log;
		this.name = name;
	}

	@Override
	public void run() {
		File dir = new File(Environment.getExternalStorageDirectory(), "flashtool/log");
		dir.mkdirs();
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".log")),
					"UTF-8");
			writer.write(log);
		} catch (IOException e) {
			Log.e("LogSaveTask", "cannot save log " + name, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
