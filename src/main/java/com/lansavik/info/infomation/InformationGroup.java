/*
 * Group entry whose view is only a header text showing its name, with a list of child Information
 * entries beside it. getCount counts the header plus the children, and null children are not
 * added.
 */
package com.lansavik.info.infomation;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.info.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机信息，可分组，内部维护一个相同属性Information的列表
 */
public class InformationGroup extends Information {
	private ArrayList<Information> mChilds = new ArrayList<Information>();

	public InformationGroup(Context context) {
		super(context);
	}

	public void addChildInformation(Information information) {
		if (information != null) {
			mChilds.add(information);
		}
	}

	public List<Information> getChilds() {
		return mChilds;
	}

	/**
	 * For example, three children give 4: one for the header and one per child.
	 */
	@Override
	public int getCount() {
		return mChilds.size() + 1;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		// A recycled view is reused as a TextView without changes. Padding from the dimension
		// resources is applied only to a newly inflated tip layout, whose root must be a TextView
		// for the cast to succeed.
		TextView tip;
		if (convertView == null) {
			Resources res = context.getResources();
			int paddingTop = res.getDimensionPixelSize(R.dimen.info_padding);
			int paddingBottom = res.getDimensionPixelSize(R.dimen.info_tip_bottom_padding);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.pi_layout_tip, null);
			convertView.setPadding(convertView.getPaddingLeft(), paddingTop,
					convertView.getPaddingRight(), paddingBottom);
			tip = (TextView) convertView;
		} else {
			tip = (TextView) convertView;
		}
		tip.setText(getName());
		return convertView;
	}
}
