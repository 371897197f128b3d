package com.lansavik.shua.engine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import z.hol.shellandroid.Shell;

/**
 * A recovery script under construction: lines are gathered, then saveToCommand writes them into
 * the recovery's command file through the root shell. create picks the syntax the recovery reads.
 */
public abstract class ScriptBuilder {

	private final StringBuilder mScript = new StringBuilder();
	private Shell mShell;

	/** Recoveries from major version 3 on read Edify; older ones read Amend. */
	public static ScriptBuilder create(int versionMajor, Shell shell) {
		ScriptBuilder builder = versionMajor >= 3 ? new EdifyBuilder() : new AmendBuilder();
		builder.mShell = shell;
		return builder;
	}

	/** str with its leading prefix (if it starts with it) replaced. */
	public static String replaceStart(String str, String prefix, String replacement) {
		if (str != null && prefix != null && str.startsWith(prefix)) {
			return replacement + str.substring(prefix.length());
		}
		return str;
	}

	public void appendLine(String format, Object... args) {
		mScript.append(String.format(format, args)).append('\n');
	}

	public abstract void format(String path);

	/** Builders that take no sdcard replacement install through installZip(String). */
	public void installZip(String path, String replaceSdcard) {
		installZip(path);
	}

	public void installZip(String path) {
		installZip(path, null);
	}

	public abstract boolean saveToCommand(Context context);

	/**
	 * Writes the script to the app's files, then copies it as root to target. The copy in the
	 * app's files stays for reference.
	 */
	public boolean saveToCommand(Context context, String target) {
		File local = new File(context.getFilesDir(), new File(target).getName());
		try {
			FileOutputStream out = new FileOutputStream(local);
			try {
				out.write(mScript.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return mShell.exec(true, "cat " + local.getAbsolutePath() + " > " + target) == 0;
	}
}
