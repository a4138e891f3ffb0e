/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
	public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

	public Orientation videoOrientation;

	/** The stand-in shows an ad in the activity handed to showAd; this one is not kept. */
	public void setInsertActivity(Activity activity) {
	}

	/** The stand-in shows an ad in the activity handed to showAd; this one is not kept. */
	public void setRewardVideoActivity(Activity activity) {
	}
}
