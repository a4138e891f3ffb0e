/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
	private RewardVideoAdInteractionListener listener;

	public void setInteractionListener(RewardVideoAdInteractionListener listener) {
		this.listener = listener;
	}

	/** Plays the video through: shown, video complete, reward, closed. */
	public void showAd(Activity activity) {
		listener.onAdShown(this);
		listener.onAdVideoComplete(this);
		listener.onAdReward(this, new MMAdReward());
		listener.onAdClosed(this);
	}

	public interface RewardVideoAdInteractionListener {
		void onAdShown(MMRewardVideoAd ad);

		void onAdClicked(MMRewardVideoAd ad);

		void onAdError(MMRewardVideoAd ad, MMAdError error);

		void onAdVideoComplete(MMRewardVideoAd ad);

		void onAdClosed(MMRewardVideoAd ad);

		void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

		void onAdVideoSkipped(MMRewardVideoAd ad);
	}
}
