/*
 * Base of every plug: init only logs the subclass's simple name, while start and close carry the
 * plug's own work, chosen by the key the game passes.
 */
package com.pritatix.sdk.plug.base;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

/** A plug of the SDK: set up once with init, then started by the game with a key. */
public abstract class ToolPlug {

	public void init(Context mContext) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, getClass().getSimpleName() + " init");
	}

	/** Runs what payKey selects, handing each event to callable. */
	public abstract void start(Context mContext, Callable<Object> callable, String payKey);

	public abstract void close();
}
