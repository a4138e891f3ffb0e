/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
	private final Context context;
	private final String posId;

	public MMAdFullScreenInterstitial(Context context, String posId) {
		this.context = context.getApplicationContext();
		this.posId = posId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
		MMAdError error = MMAdError.forPosition(posId);
		if (error != null) {
			listener.onFullScreenInterstitialAdLoadError(error);
		} else {
			listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
		}
	}

	public interface FullScreenInterstitialAdListener {
		void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

		void onFullScreenInterstitialAdLoadError(MMAdError error);
	}
}
