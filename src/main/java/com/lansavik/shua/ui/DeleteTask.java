package com.lansavik.shua.ui;

import com.lansavik.shua.model.FlushData;

import java.io.File;

/**
 * After a failed flash: drops the downloaded recovery and flash tools, so that a retry fetches
 * them anew, then shows the error.
 */
class DeleteTask extends FlushStep {

	DeleteTask(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		new File(FlushData.FILE_RECOVERY_SD).delete();
		new File(FlushData.FILE_FLUSH_SD).delete();
		activity.postStep(activity.errorStep, 0);
	}
}
