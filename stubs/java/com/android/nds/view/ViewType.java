// Stand-in for the ad SDK's ViewType enum: DtView's screen kind.
package com.android.nds.view;

public enum ViewType {
	FULLSCREEN, INLINE
}
