/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
	public int errorCode;
	public String errorMessage;

	public MMAdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/** The stand-in's load error for a position id: one for a blank or "null" id, else null. */
	public static MMAdError forPosition(String posId) {
		if (posId == null || posId.trim().isEmpty() || "null".equals(posId)) {
			return new MMAdError(-300, "no ad position id");
		}
		return null;
	}
}
