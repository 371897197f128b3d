package com.lansavik.shua.app.manager;

/**
 * The download screens' name for {@link com.lansavik.shua.manager.app.AppManager}: the same
 * manager, got through the inherited getInstance.
 */
public class AppManager extends com.lansavik.shua.manager.app.AppManager {

	private AppManager() {
		super(null);
	}
}
