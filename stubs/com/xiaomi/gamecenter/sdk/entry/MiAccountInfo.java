/*
 * Stand-in for Xiaomi's game service SDK, which no registry here serves: only what the project
 * calls, so that its code runs. See MiCommplatform and the README.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
	private final long uid;
	private final String sessionId;

	public MiAccountInfo(long uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public long getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
