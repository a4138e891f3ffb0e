/*
 * Writes debug lines to Android's log under the given tag.
 */
package com.pritatix.sdk.util;

import android.util.Log;

public class BaseUtil {

	public static void logDebugMsg(String tag, String msg) {
		Log.d(tag, msg);
	}
}
