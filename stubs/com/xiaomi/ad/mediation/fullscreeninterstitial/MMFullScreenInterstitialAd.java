/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

public class MMFullScreenInterstitialAd {
	private FullScreenInterstitialAdInteractionListener listener;

	public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
		this.listener = listener;
	}

	/** Plays the ad through: shown, video complete, closed. */
	public void showAd(Activity activity) {
		listener.onAdShown(this);
		listener.onAdVideoComplete(this);
		listener.onAdClosed(this);
	}

	public interface FullScreenInterstitialAdInteractionListener {
		void onAdShown(MMFullScreenInterstitialAd ad);

		void onAdClicked(MMFullScreenInterstitialAd ad);

		void onAdVideoComplete(MMFullScreenInterstitialAd ad);

		void onAdClosed(MMFullScreenInterstitialAd ad);

		void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

		void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);
	}
}
