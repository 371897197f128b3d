package com.lansavik.shua.ui;

import com.lansavik.shua.util.LogoutHelper;
import com.util.log.Logger;

/**
 * Hears whether the flash report reached the server.
 */
class FlushReportCallback implements LogoutHelper.Callback {

	FlushReportCallback(FlushActivity activity) {
	}

	@Override
	public void onUploaded(boolean success) {
		Logger.info("Flush", "flush report sent: " + success);
	}
}
