package com.lansavik.shua.ui;

import android.os.Environment;

import com.lansavik.shua.util.Utils;

import java.io.File;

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
		Utils.string2File(log, new File(dir, name + ".log").getPath());
	}
}
