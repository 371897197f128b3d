package com.lansavik.shua.ui;

import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.core.RebootHelper;

/**
 * The start: without a network the wizard stops at the no-connection error; else it goes on to
 * the backup.
 */
class InitStep extends FlushStep {

	InitStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		if (activity.rebootHelper == null) {
			activity.rebootHelper = new RebootHelper(activity);
		}
		activity.container.showChild(0);
		activity.stepImage.setStep(0);
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			activity.postStep(activity.networkStep, 0);
		} else {
			activity.postStep(activity.backupStep, 0);
		}
	}
}
