/*
 * One phone-info row that shows its name and its value, which is set separately from the name.
 */
package com.lansavik.shua.phoneinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.info.R;
import com.lansavik.info.infomation.Information;

/**
 * A name and value row of the phone-info list.
 */
public class InfoItem extends Information implements InfoEntry {
	private String mValue;

	public InfoItem(Context context) {
		super(context);
	}

	public void setValue(String value) {
		mValue = value;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no view is passed in to reuse; attachToRoot is false so
			// the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.pi_layout_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getName());
		((TextView) convertView.findViewById(R.id.value)).setText(mValue);
		return convertView;
	}
}
