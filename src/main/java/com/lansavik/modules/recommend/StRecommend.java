package com.lansavik.modules.recommend;

/**
 * Statistics callbacks of the recommend module.
 */
public interface StRecommend {
	void stThemeClick(int pos, String pkg);

	void stToolsUiOpen();

	void stMoreToolsClick(int pos, String pkg);

	void stMainMasterClick(String pkg);

	void stMainMasterInstall(String pkg);
}
