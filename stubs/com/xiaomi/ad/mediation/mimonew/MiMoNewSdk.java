/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

public class MiMoNewSdk {
	private static String appId;

	public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config) {
		MiMoNewSdk.appId = appId;
	}

	/** The app id that init was given. */
	public static String getAppId() {
		return appId;
	}
}
