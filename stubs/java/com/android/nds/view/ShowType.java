// Stand-in for the ad SDK's ShowType enum: the PS ad's look.
package com.android.nds.view;

public enum ShowType {
	SINGLE_IMAGE, IMAGE_TXT
}
