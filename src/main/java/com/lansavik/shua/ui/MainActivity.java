package com.lansavik.shua.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lansavik.baseui.helper.DoubleExitHelper;
import com.lansavik.shua.R;
import com.lansavik.shua.helper.NotifyUpdateChecker;
import com.lansavik.shua.util.AutoUpdateControler;

/**
 * The main screen: the ROM list, tools and downloads tabs, each a sub-activity of the group.
 */
public class MainActivity extends AbsActivityGroup {

	private DoubleExitHelper exitHelper;

	@Override
	protected int[] getTabIds() {
		return new int[] { R.id.tab_rom, R.id.tab_tools, R.id.tab_download };
	}

	@Override
	protected int[] getLabelIds() {
		return new int[] { R.string.tab_rom, R.string.tab_tools, R.string.tab_download };
	}

	@Override
	protected String[] getLabels() {
		int[] ids = getLabelIds();
		String[] labels = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			labels[i] = getString(ids[i]);
		}
		return labels;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends Activity>[] getTabClasses() {
		return new Class[] { RomActivity.class, ToolsActivity.class, DownloadMangerActivity.class };
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// opened from the update notice: the update check runs with its offer, as at the start
		if (NotifyUpdateChecker.ACTION_CHECK_UPDATE.equals(getIntent().getAction())) {
			new AutoUpdateControler(this, false, true).checkUpdate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A child hands Back up with a null event: that one leaves the app (pressed twice).
		if (keyCode == KeyEvent.KEYCODE_BACK && event == null) {
			if (exitHelper == null) {
				exitHelper = new DoubleExitHelper(this);
			}
			exitHelper.backPressToExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
