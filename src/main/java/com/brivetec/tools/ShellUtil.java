package com.brivetec.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.util.concurrent.TimeUnit;

import z.hol.shellandroid.ShellAndroid;

public class ShellUtil {

	/**
	 * Starts a fresh su (the one ShellAndroid names) and asks it "id". Once su has closed its
	 * output it gets waitMillis to exit, then it is ended.
	 *
	 * @return whether su answered as uid 0
	 */
	public static boolean isRoot(Runtime runtime, long waitMillis) throws IOException, InterruptedException {
		Process process = runtime.exec(new String[] {ShellAndroid.suCommand()});
		boolean root = false;
		try {
			Writer in = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
			in.write("id\nexit\n");
			in.close();
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			while ((line = out.readLine()) != null) {
				root |= line.contains("uid=0");
			}
			process.waitFor(waitMillis, TimeUnit.MILLISECONDS);
		} finally {
			process.destroy();
		}
		return root;
	}
}
