/*
 * Reports backup progress through the owning screen.
 */
package com.lansavik.shua.ui.tools;

import android.app.Activity;

import com.lansavik.shua.ui.BackupTask;

/**
 * The newer backup screen's backup of its checked items.
 */
class BackUpTask extends BackupTask {

	private final BackUpActivity owner;

	BackUpTask(BackUpActivity owner, Activity activity, boolean[] selected) {
		// The base task drives the owner's progress panel and start button.
		super(activity, selected, owner.progressPanel, owner.startButton);
		this.owner = owner;
	}

	@Override
	protected void showProgress(int tipResId, int percent) {
		// Progress and tip text go to the owner.
		BackUpActivity.setProgressStatus(owner, tipResId, percent);
	}
}
