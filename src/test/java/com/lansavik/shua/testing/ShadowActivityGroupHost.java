package com.lansavik.shua.testing;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host fix for Robolectric: its own ActivityGroup shadow answers getCurrentActivity() from a field
 * that only its tests set. Here it answers as Android does, from the group's LocalActivityManager,
 * which the app's activity groups start their children with.
 */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupHost extends ShadowActivity {

	@RealObject
	private ActivityGroup group;

	@Implementation
	protected Activity getCurrentActivity() {
		return group.getLocalActivityManager().getCurrentActivity();
	}
}
