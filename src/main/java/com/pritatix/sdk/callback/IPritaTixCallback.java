package com.pritatix.sdk.callback;

import android.os.Bundle;

/** What the game hands a channel to hear its results, on the main thread. */
public interface IPritaTixCallback {

	/** The server verified the login; data holds the channel's userId. */
	void onLoginSuccess(Bundle data);

	/** The login failed: the channel's code and a message for the player. */
	void onLoginFail(int code, String msg);

	/** 5 pay success, 6 pay failure (msg is the resultMsg, or null), 7 logout, 8 quit. */
	void onResult(int code, String msg);
}
