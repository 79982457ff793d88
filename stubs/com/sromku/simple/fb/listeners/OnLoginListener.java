package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/**
 * Stand-in for the Simple Facebook library: what a login reports, from its start to its end.
 */
public interface OnLoginListener {
	void onThinking();

	void onLogin();

	void onNotAcceptingPermissions(Permission.Type type);

	void onException(Throwable throwable);

	void onFail(String reason);
}
