// Stand-in for the ad SDK's LoadType enum: DtView's load mode.
package com.android.nds.view;

public enum LoadType {
	SYNCHRONOUS, ASYNCHRONOUS
}
