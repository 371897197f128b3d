/*
 * The settings tab, built on BaseFragment's layout and setup hooks. Each of the two check boxes
 * starts from SettingManager's stored value. Tapping a row toggles its box, and every change of a
 * box is written back through onCheckedChanged. So a row tap and a direct tap on the box both end
 * in the same save.
 */
package com.lansavik.shua.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lansavik.shua.R;
import com.lansavik.shua.ui.base.BaseFragment;
import com.lansavik.shua.util.SettingManager;

/**
 * The main screen's settings tab: the switches that {@link SettingManager} keeps, one
 * SettingLabelView row each; tapping a row turns its setting on or off.
 */
public class SettingPage extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private SettingManager settings;
	private CheckBox autoUpdate;
	private CheckBox coolApps;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void initViews() {
		setActionTitleRes(R.string.tab_setting);
		settings = SettingManager.getInstance(getActivity());
		autoUpdate = (CheckBox) findViewById(R.id.check_auto_update);
		coolApps = (CheckBox) findViewById(R.id.check_cool_apps);
		// The stored values are applied before the listeners are attached, so the setup itself
		// writes nothing back.
		autoUpdate.setChecked(settings.isAutoSelfUpdate());
		coolApps.setChecked(settings.isAppcoolOn());
		autoUpdate.setOnCheckedChangeListener(this);
		coolApps.setOnCheckedChangeListener(this);
		findViewById(R.id.setting_auto_update).setOnClickListener(this);
		findViewById(R.id.setting_cool_apps).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_auto_update) {
			// Toggling fires onCheckedChanged, which saves the new value.
			autoUpdate.toggle();
		} else if (v.getId() == R.id.setting_cool_apps) {
			coolApps.toggle();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (button == autoUpdate) {
			settings.setAutoSelfUpdate(checked);
		} else {
			settings.setAppcoolOn(checked);
		}
	}
}
