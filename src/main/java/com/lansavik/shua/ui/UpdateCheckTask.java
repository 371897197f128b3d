package com.lansavik.shua.ui;

import android.os.AsyncTask;

import com.lansavik.baseui.helper.Product;
import com.lansavik.general.http.ConfGetter;
import com.lansavik.shua.util.SettingManager;

/**
 * Asks the server's configuration whether the cool-apps tool is switched on; when it is, the Tools
 * tab shows it.
 */
class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {
	private final ToolsActivity activity;

	UpdateCheckTask(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return "1".equals(new ConfGetter(activity, Product.PRODUCT_CODE, false).get().get("appcool"));
	}

	@Override
	protected void onPostExecute(Boolean on) {
		SettingManager settings = SettingManager.getInstance(activity);
		settings.setLastAppCoolCheckTimestampe(System.currentTimeMillis());
		settings.setAppcoolOn(on);
		if (on && !activity.isFinishing()) {
			activity.refreshTools();
		}
	}
}
