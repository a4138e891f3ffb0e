/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation.mimonew;

/** The stand-in has no debug or staging mode: the builder keeps neither. */
public class MIMOAdSdkConfig {

	public static class Builder {
		public Builder setDebug(boolean debug) {
			return this;
		}

		public Builder setStaging(boolean staging) {
			return this;
		}

		public MIMOAdSdkConfig build() {
			return new MIMOAdSdkConfig();
		}
	}
}
