package com.lansavik.shua.ui.tools;

/**
 * The Backup page of the tools tabs: the backup screen (BackUpActivity) inside a page.
 */
public class BackupFragment extends ActivityPageFragment {

	public BackupFragment() {
		super(BackUpActivity.class);
	}
}
