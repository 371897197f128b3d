package com.lansavik.shua.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lansavik.shua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab screen: the n-th radio button of the group shows the n-th page added, a
 * fragment kept in the screen's R.id.tab_content. Pages are created when first shown and then
 * hidden, not dropped, when another tab is chosen.
 */
public class TabController implements RadioGroup.OnCheckedChangeListener {

	private final FragmentActivity activity;
	private final RadioGroup group;
	private final List<String> tags = new ArrayList<String>();
	private final List<Class<? extends Fragment>> pages = new ArrayList<Class<? extends Fragment>>();

	public TabController(Activity activity, RadioGroup group) {
		this.activity = (FragmentActivity) activity;
		this.group = group;
	}

	public void addTab(String tag, Class<? extends Fragment> page) {
		tags.add(tag);
		pages.add(page);
	}

	public void setup() {
		group.setOnCheckedChangeListener(this);
		int checked = group.getCheckedRadioButtonId();
		if (checked != View.NO_ID) {
			onCheckedChanged(group, checked);
		} else if (!tags.isEmpty()) {
			group.check(tabButtons().get(0).getId());
		}
	}

	private List<RadioButton> tabButtons() {
		List<RadioButton> buttons = new ArrayList<RadioButton>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				buttons.add((RadioButton) child);
			}
		}
		return buttons;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		int index = tabButtons().indexOf(group.findViewById(checkedId));
		if (index < 0 || index >= tags.size()) {
			return;
		}
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		for (int i = 0; i < tags.size(); i++) {
			Fragment page = fm.findFragmentByTag(tags.get(i));
			if (i == index) {
				if (page == null) {
					transaction.add(R.id.tab_content,
							Fragment.instantiate(activity, pages.get(i).getName()), tags.get(i));
				} else {
					transaction.show(page);
				}
			} else if (page != null) {
				transaction.hide(page);
			}
		}
		transaction.commitAllowingStateLoss();
		// RadioGroup.check reports one choice twice; a page added now is found by the second report
		fm.executePendingTransactions();
	}
}
