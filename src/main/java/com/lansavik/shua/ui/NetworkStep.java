package com.lansavik.shua.ui;

/**
 * No network: shows the no-connection error, whose button opens the Wi-Fi settings.
 */
class NetworkStep extends FlushStep {

	NetworkStep(FlushActivity activity) {
		super(activity);
	}

	@Override
	void perform() {
		activity.cancelStep();
		activity.showNoConnectionError();
	}
}
