// Stand-in for the ad SDK demo's ScreenType enum: a full-screen or an interstitial ad.
package com.android.nds.ldk.widget;

public enum ScreenType {
	FULLSCREEN, INSERTSCREEN
}
