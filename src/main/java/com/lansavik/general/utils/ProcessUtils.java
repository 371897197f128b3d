/*
 * Reads a process name from /proc/<pid>/cmdline through FileUtilsEx and trims it. When reading
 * fails, it logs the stack trace and returns null.
 */
package com.lansavik.general.utils;

import java.io.File;
import java.io.IOException;

import z.hol.utils.file.FileUtilsEx;

public class ProcessUtils {
    
    /**
     * Uses the calling process's own pid.
     */
    public static String getCurrentProcessName() {
    	int pid = android.os.Process.myPid();
    	return getProcessNameByPid(pid);
    }

	public static String getProcessNameByPid(int pid) {
		String procCmd = "/proc/" + pid + "/cmdline";
		File f = new File(procCmd);
		String procName = null;
		try {
			procName = FileUtilsEx.readTextFile(f, 0, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (procName != null)
		{
		    procName = procName.trim();
		}
		return procName;
	}

}
