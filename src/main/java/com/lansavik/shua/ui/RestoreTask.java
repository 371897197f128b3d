package com.lansavik.shua.ui;
// TEMP (flash worktree only, never committed): backup-ui owns this class.
class RestoreTask {
	boolean isRunning() { return false; }
	void stop() { }
}
