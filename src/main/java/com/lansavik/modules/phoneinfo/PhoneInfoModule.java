package com.lansavik.modules.phoneinfo;

import android.content.Context;

import com.lansavik.baseui.framework.IModule;

/**
 * The phone-info module, registered as "phoneinfo": opens the phone-info screen.
 */
public interface PhoneInfoModule extends IModule {
	boolean startModule(Context context);
}
