// Stand-in for the ad SDK's PasterType enum: the paster ad's size.
package com.android.nds.view;

public enum PasterType {
	PASTER_TYPE_SMALL, PASTER_TYPE_MIDDLE, PASTER_TYPE_BIG
}
