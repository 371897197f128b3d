/*
 * Registers a ModuleRecommendImpl with the module manager under the name "recommend", typed by the
 * RecommendModule interface.
 */
package com.velbenix.recommend.plugin;

import com.lansavik.baseui.framework.IModuleManager;
import com.lansavik.baseui.framework.IModuleRegister;
import com.lansavik.modules.recommend.RecommendModule;

public class ModuleRecommendRegister implements IModuleRegister {

    @Override
    public void onRegister(IModuleManager moduleManager) {
        moduleManager.addModule("recommend", RecommendModule.class, new ModuleRecommendImpl());
    }
}
