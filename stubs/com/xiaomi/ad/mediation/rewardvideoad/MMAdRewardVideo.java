/*
 * Stand-in for Xiaomi's mediation ad SDK, which no registry here serves: only what the project
 * calls, so that its code runs. Loads answer an ad, or a load error for a blank or "null"
 * position id; showing an ad plays it through at once. See the README.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
	private final Context context;
	private final String posId;

	public MMAdRewardVideo(Context context, String posId) {
		this.context = context.getApplicationContext();
		this.posId = posId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, RewardVideoAdListener listener) {
		MMAdError error = MMAdError.forPosition(posId);
		if (error != null) {
			listener.onRewardVideoAdLoadError(error);
		} else {
			listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
		}
	}

	public interface RewardVideoAdListener {
		void onRewardVideoAdLoaded(MMRewardVideoAd ad);

		void onRewardVideoAdLoadError(MMAdError error);
	}
}
