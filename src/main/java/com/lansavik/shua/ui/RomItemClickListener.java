package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lansavik.shua.model.RomInfo;

/**
 * A tap on a ROM opens its detail screen with that ROM ("rom" extra: the list's entries are Roms).
 */
class RomItemClickListener implements AdapterView.OnItemClickListener {

	private final Activity activity;

	RomItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof RomInfo) {
			// Named rather than linked: RomDetailActivity builds on parts that this list doesn't need.
			Intent intent = new Intent().setClassName(activity, RomItemClickListener.class.getPackage().getName()
					+ ".RomDetailActivity");
			intent.putExtra("rom", (RomInfo) item);
			activity.startActivity(intent);
		}
	}
}
