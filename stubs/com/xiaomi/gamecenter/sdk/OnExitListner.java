/*
 * Stand-in for Xiaomi's game service SDK, which no registry here serves: only what the project
 * calls, so that its code runs. See MiCommplatform and the README.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
	void onExit(int code);
}
