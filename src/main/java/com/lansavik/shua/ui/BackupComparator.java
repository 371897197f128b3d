/*
 * Sorts backups by time, newest first; comparing instead of subtracting avoids long overflow, e.g.
 * times 100 and 200 put 200 first.
 */
package com.lansavik.shua.ui;

import com.lansavik.shua.model.BackupBean;

import java.util.Comparator;

/**
 * Orders the restore screen's backups newest first.
 */
public class BackupComparator implements Comparator<BackupBean> {

	BackupComparator(RestoreActivity activity) {
	}

	protected BackupComparator() {
	}

	@Override
	public int compare(BackupBean a, BackupBean b) {
		return a.time < b.time ? 1 : (a.time == b.time ? 0 : -1);
	}
}
