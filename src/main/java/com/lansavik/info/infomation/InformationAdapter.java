/*
 * Adapts a list of Information entries for a list view, letting each entry build its own view,
 * with InformationGroup headers as view type 1 and other entries as type 0.
 */
package com.lansavik.info.infomation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lansavik.baseui.adapter.VariableAdapter;

import java.util.List;

/**
 * 手机信息适配器
 */
public class InformationAdapter extends VariableAdapter<Information> {
	public InformationAdapter(Context context, List<Information> data) {
		super(context, data);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Information information = data.get(position);
		return information.getView(convertView, parent);
	}

	/**
	 * Separate types keep a recycled group header view from being handed to a plain entry's
	 * getView, and the reverse.
	 */
	@Override
	public int getItemViewType(int position) {
		Information information = data.get(position);
		return information instanceof InformationGroup ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
