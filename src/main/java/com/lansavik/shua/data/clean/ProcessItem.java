package com.lansavik.shua.data.clean;

/**
 * A running app process that the process cleaner can end.
 */
public class ProcessItem {

	public final String processName;
	public final String packageName;
	public final String label;
	public final int pid;

	public ProcessItem(String processName, String packageName, String label, int pid) {
		this.processName = processName;
		this.packageName = packageName;
		this.label = label;
		this.pid = pid;
	}
}
