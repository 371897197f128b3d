/*
 * Hosts a tab bar of radio buttons and shows one child activity at a time inside a FrameLayout,
 * with the children run by the group's LocalActivityManager. Subclasses supply parallel arrays of
 * tab ids, labels and activity classes. onCreate pairs these up, wires the tab listener and starts
 * the class of the tab checked in the layout. Children are keyed by their class short name plus
 * the checked tab id, so the tab selected at call time decides which instance is started, shown or
 * destroyed. A child's view is hidden, not removed, when another is shown; only an explicit
 * destroy detaches it.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lansavik.shua.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbsActivityGroup extends ActivityGroup {

	/**
	 * launchIntent keeps the intent that started the group. defaultIntent is reused, with its
	 * class set by setTabClass, to start the first tab's child.
	 */
	protected Intent launchIntent, defaultIntent = new Intent();

	private FrameLayout container = null;
	private RadioGroup tabGroup = null;
	private RadioButton[] tabButtons = null;
	int[] tabIds = null;
	private String[] labels = null;
	private int[] labelResIds = null;
	/**
	 * Both maps hold the same tab-id-to-class pairs and are filled together in onCreate; only
	 * classMap is read here, by setTabClass.
	 */
	private Map<Integer, Class<? extends Activity>> activityClasses = new HashMap<Integer, Class<? extends Activity>>();
	public Map<Integer, Class<? extends Activity>> classMap = new HashMap<Integer, Class<? extends Activity>>();
	/**
	 * The child decor view now visible in the container, or null after destroyChildActivity.
	 */
	private View currentView = null;
	int currentIndex = 0;
	int selectedId;
	private FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	

	/**
	 * Starts or brings back the child for this intent under its built id and returns that child's
	 * decor view. Returns null when there is no intent, no manager or no window.
	 */
	private View startChild(Intent intent, int flags) {
		View result = null;
		String activityId = buildActivityId(intent);
		if (intent != null && getLocalActivityManager() != null) {
			Window w = getLocalActivityManager().startActivity(activityId, intent.addFlags(flags));
			if (w != null) {
				result = w.getDecorView();
			}
		}
		return result;
	}

	/**
	 * Ignores null and the view already shown. The old view is only set GONE, so it stays attached
	 * for reuse. Focus goes to the container first and then to the new view, which is attached
	 * only if it has no parent yet.
	 */
	private void showView(View newView) {
		if (newView != null && currentView != newView) {
			if (currentView != null) {
				currentView.setVisibility(View.GONE);
			}
			container.requestFocus(View.FOCUS_FORWARD);
			if (newView.getParent() == null) {
				container.addView(newView, containerParams);
			}
			newView.setVisibility(View.VISIBLE);
			newView.requestFocus(View.FOCUS_FORWARD);
			currentView = newView;
		}
	}

	// Position of the tab with the given id, or 0 when no tab matches.
	int getTabIndex(int id) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == id) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * For example, a component short name "HomeActivity" while the radio button with id 7 is
	 * checked gives "HomeActivity7"; the same class opened under another tab gets a separate id.
	 */
	private String buildActivityId(Intent intent) {
		return intent.getComponent().getShortClassName() + tabGroup.getCheckedRadioButtonId();
	}
	
	/**
	 * Indexes at or beyond the tab count are ignored. Checking the button lets the RadioGroup
	 * report the change to the listener set in onCreate.
	 */
	public final void selectTab(int index) {
		if (index < tabButtons.length)
			tabButtons[index].setChecked(true);
	}
	
	/**
	 * A SINGLE_TOP start keeps an existing view attached where it is and only makes it visible.
	 */
	public final void launchSubActivity(Intent intent) {

		View newView = startChild(intent,
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (newView != null) {
			showView(newView);
		}
	}
	
	/**
	 * The request code travels as the "requestCode" extra. The child is started with CLEAR_TOP,
	 * its view is detached and re-added before showing, and the now-current child is given the
	 * caller.
	 */
	public final void startSubActivityForResult(AbsSubActivity caller, Intent intent, int requestCode) {
		intent.putExtra("requestCode", requestCode);
		View newView = startChild(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (newView.getParent() != null) {
			container.removeView(newView);
		}
		showView(newView);
		AbsSubActivity child = (AbsSubActivity) getCurrentActivity();
		child.setCallerActivity(caller);
	}
	
	/**
	 * Points defaultIntent at the class registered for this tab id.
	 */
	protected final void setTabClass(int id) {
		defaultIntent.setClass(this, classMap.get(id));
	}
	
	/**
	 * Returns radio button view ids; each is looked up in the layout, and entry i pairs with
	 * getTabClasses()[i] and getLabels()[i].
	 */
	protected abstract int[] getTabIds();
	
	/**
	 * Only checked for null: a non-null result makes onCreate apply getLabels() to the buttons.
	 */
	protected abstract int[] getLabelIds();
	
	protected abstract String[] getLabels();
	
	public abstract Class<? extends Activity>[] getTabClasses();
	
	public final int getCurrentIndex() {
		return currentIndex;
	}
	
	/**
	 * The id is built from the tab checked now, so this must run under the same tab the child was
	 * started in. After the manager destroys the child, its view is hidden and detached and
	 * currentView is cleared, so the next showView always switches.
	 */
	public final void destroyChildActivity(Intent intent) {
		String activityId = buildActivityId(intent);
		Window window = getLocalActivityManager().destroyActivity(buildActivityId(intent), true);
		View view = window.getDecorView();
		view.setVisibility(View.GONE);
		if(view.getParent() != null)
		{
			container.removeView(view);
		}
		currentView = null;
		
		LocalActivityManager manager =  getLocalActivityManager();
		if(manager != null)
		{
			try
			{
				// Reaches into the manager's private mActivities map and mActivityArray list by
				// reflection and drops the record stored under this id from both. Any reflection
				// failure is only printed.
				Field activityField = LocalActivityManager.class.getDeclaredField("mActivities");
				if(activityField != null)
				{
					activityField.setAccessible(true);
					Map activities = (Map) activityField.get(manager);
					if(activities != null)
					{
						activities.remove(activityId);
					}

					activityField = LocalActivityManager.class.getDeclaredField("mActivityArray");
					if(activityField != null)
					{
						activityField.setAccessible(true);
						ArrayList activityArray = (ArrayList) activityField.get(manager);
						if(activityArray != null)
						{
							Iterator iter = activityArray.iterator();
							while (iter.hasNext()) {
								Object activityRecord = iter.next();
								// Each record's private "id" field is compared with the built id.
								// After a direct list removal the loop breaks at once, because the
								// iterator must not be advanced again.
								activityField = activityRecord.getClass().getDeclaredField("id");
								if(activityField != null)
								{
									activityField.setAccessible(true);
									String id = (String) activityField.get(activityRecord);
									if(activityId.equals(id))
									{
										activityArray.remove(activityRecord);
										break;
									}
								}
							}
						}
					}
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		launchIntent = getIntent();
		tabIds = getTabIds();
		labelResIds = getLabelIds();
		labels = getLabels();
		// The class and label arrays are read by the same index, so each must be at least as long
		// as the tab id array.
		for (int i = 0; i < tabIds.length; i++) {
			activityClasses.put(tabIds[i], getTabClasses()[i]);
			classMap.put(tabIds[i], getTabClasses()[i]);
		}
		container = (FrameLayout) findViewById(R.id.activity_group_container);
		container.setFocusableInTouchMode(true);
		container
				.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		container.setClickable(true);
		container.setLongClickable(true);
		tabGroup = (RadioGroup) findViewById(R.id.activity_group_radioGroup);
		// Tab ids double as the view ids of the radio buttons in layout_main.
		tabButtons = new RadioButton[tabIds.length];
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = (RadioButton) findViewById(tabIds[i]);
			if (labelResIds != null) {
				tabButtons[i].setText(labels[i]);
			}
		}
		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		// The tab checked in the layout decides which child is started first.
		selectedId = tabGroup.getCheckedRadioButtonId();
		setTabClass(selectedId);
		
		// Uses the same detach, re-add and show sequence as startSubActivityForResult.
		View newView = startChild(defaultIntent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (newView.getParent() != null) {
			container.removeView(newView);
		}
		showView(newView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed here and handed to the current child, which must be an
		// AbsSubActivity; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AbsSubActivity activity = (AbsSubActivity) getCurrentActivity();
			if (activity != null) {
				// 获取ActivityGroup中的当前活动的子Activity，然后按返回键。
				activity.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
