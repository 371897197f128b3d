/*
 * Registers a new ModuleDownloadImpl with the module manager under the key "download" and the
 * DownloadModule interface.
 */
package com.velbenix.download.plugin;

import com.lansavik.baseui.framework.IModuleManager;
import com.lansavik.baseui.framework.IModuleRegister;
import com.lansavik.modules.download.DownloadModule;

public class ModuleDownloadRegister implements IModuleRegister {

    @Override
    public void onRegister(IModuleManager moduleManager) {
        moduleManager.addModule("download", DownloadModule.class, new ModuleDownloadImpl());
    }
}
