package com.lansavik.baseui.framework;

/**
 * Marks a module interface that a register adds to the IModuleManager.
 */
public interface IModule {
}
