// Stand-in for the ads plug-in's register (the ad service is not rebuilt): adds the placeholder
// AdsModule under the name "cads" that RomSelectFragment loads.
package com.lansavik.modules.ads;

import com.lansavik.baseui.framework.IModuleManager;
import com.lansavik.baseui.framework.IModuleRegister;

public class ModuleAdsRegister implements IModuleRegister {
	@Override
	public void onRegister(IModuleManager manager) {
		manager.addModule("cads", AdsModule.class, new AdsModule());
	}
}
