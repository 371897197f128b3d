package com.lansavik.shua.testing;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix for Robolectric: its Activity shadow answers getParent() from a field of its own, so a
 * child that an activity group starts would have no parent. Here it answers as Android does, with
 * the parent that the activity was attached to, unless a test set one.
 */
@Implements(Activity.class)
public class ShadowActivityParentHost extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}
}
