/*
 * Lets a child of an AbsActivityGroup open other sub-activities inside the same group rather than
 * as separate activities. startActivity and startActivityForResult route any target class that
 * extends AbsSubActivity to the parent group, tagging the intent with the caller's class name
 * under "fromSubActivity". Other targets, or a parent that is not a group, get normal starts.
 * goBack reads that name to destroy this child and relaunch the caller in the group, or finishes
 * when there is no name.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.common.log.Logger;

public abstract class AbsSubActivity extends BaseActivity {
	
	private boolean backToParent = false;
	private String fromActivityName = null;
	
	/**
	 * Returns the class named by the intent's explicit component, or null when it has none or the
	 * class cannot be loaded.
	 */
	private static Class resolveComponentClass(Intent intent) {
		
		Class clazz = null;
		try {
			if(intent.getComponent() != null) {
				clazz = Class.forName(intent.getComponent().getClassName());
			}
		} catch (ClassNotFoundException e) {
			Logger.log("no self class activity");
		}
		return clazz;
	}
	
	private AbsSubActivity callerActivity;
	
	public final void setCallerActivity(AbsSubActivity activity) {
		callerActivity = activity;
	}
	
	/**
	 * After this call the back key goes to the parent group instead of goBack.
	 */
	protected final void markBackToParent() {
		backToParent = true;
	}
	
	/**
	 * Prefers the name saved in onCreate and falls back to the intent extra. This child is
	 * destroyed through an intent for its own class, so its id matches how the group built it, and
	 * then the caller is relaunched. Without a loadable name the activity simply finishes.
	 */
	public void goBack() {
		Class clazz = null;
		try {
			String clazzName = null;
			if(TextUtils.isEmpty(fromActivityName)) {
				clazzName = getIntent().getStringExtra("fromSubActivity");
			}
			else {
				clazzName = fromActivityName;
			}
			if(!TextUtils.isEmpty(clazzName)) {
				clazz = Class.forName(clazzName);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		if(clazz != null) {
			Intent temp = new Intent(this, getClass());
			((AbsActivityGroup)getParent()).destroyChildActivity(temp);
			temp = new Intent(this, clazz);
			((AbsActivityGroup)getParent()).launchSubActivity(temp);
		}
		else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromActivityName = getIntent().getStringExtra("fromSubActivity");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (backToParent) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The parent receives a null event here.
				return getParent().onKeyDown(keyCode, null);	
			}
			else {
				return super.onKeyDown(keyCode, event);
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void startActivity(Intent intent) {

		if(resolveComponentClass(intent) == null) {
			super.startActivity(intent);
		}
		else {
			// When the parent is not an AbsActivityGroup, a sub-activity target is started as a
			// normal activity.
			if(AbsSubActivity.class.isAssignableFrom(resolveComponentClass(intent))) {
				if(getParent() instanceof AbsActivityGroup) {
					// Lets the target's goBack find its way back to this class.
					intent.putExtra("fromSubActivity", getClass().getName());
					AbsActivityGroup parent = (AbsActivityGroup) getParent();
					if(parent != null) {
						parent.launchSubActivity(intent);
					}
					else {
						super.startActivity(intent);
					}
				}
				else {
					super.startActivity(intent);
				}
			}
			else {
				super.startActivity(intent);
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(resolveComponentClass(intent) == null) {
			super.startActivityForResult(intent, requestCode);
		}
		else {
			if(AbsSubActivity.class.isAssignableFrom(resolveComponentClass(intent))) {
				if(getParent() instanceof AbsActivityGroup) {
					intent.putExtra("fromSubActivity", getClass().getName());
					
					AbsActivityGroup parent = (AbsActivityGroup) getParent();
					if(parent != null) {
						// Passes this as the caller so the group can attach it to the new child.
						parent.startSubActivityForResult(this, intent, requestCode);
					}
					else {
						super.startActivityForResult(intent, requestCode);
					}
				}
				else {
					super.startActivityForResult(intent, requestCode);
				}
			}
			else {
				super.startActivityForResult(intent, requestCode);
			}
		}
	}
	
}
