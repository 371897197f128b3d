package com.lansavik.shua.testing;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric: on SDK 35 ActivityThread asks the SDK sandbox whether an activity
 * belongs to it, which Robolectric's package manager can't answer. The app's activity groups
 * (LocalActivityManager) start children through that path; no app activity is a sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
