/*
 * Opens the phone information screen by starting MajorCommonActivity with the PhoneInfoFragment
 * class name, and returns false instead of throwing when starting fails.
 */
package com.lansavik.info;

import android.content.Context;

import com.lansavik.majorui.MajorCommonActivity;
import com.lansavik.modules.phoneinfo.PhoneInfoModule;
import com.lansavik.shua.ui.PhoneInfoFragment;

public class PhoneInfoImpl implements PhoneInfoModule{
	@Override
	public boolean startModule(Context context) {
		try{
			MajorCommonActivity.start(context, PhoneInfoFragment.class.getName(), null);
			return true;
		} catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

}
