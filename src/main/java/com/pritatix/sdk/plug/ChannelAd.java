/*
 * Shows MiMo mediation ads for the host SDK. init reads the "mimo" plug config for the app id and
 * both ad position ids, then initialises MiMoNewSdk. start selects a reward video (payKey blank or
 * "1") or a full-screen interstitial (payKey "2"), creates it, loads it and shows it as soon as it
 * loads. Every ad event becomes an empty handler message, and the message's what value is passed
 * to callable. Any other payKey loads nothing and sends no message.
 */
package com.pritatix.sdk.plug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Map;

public class ChannelAd extends ToolPlug {

	private boolean needShow = false;
	/**
	 * Receives each ad event code through the handler; it is only replaced by a non-null value
	 * passed to start.
	 */
	private Callable<Object> callable;
	/**
	 * Cast to Activity for loading, showing and toasts, so start must receive an Activity.
	 */
	private Context mActivity;
	private MMAdFullScreenInterstitial mFullScreenInterstitialAd;
	private String mInsertadPosId;
	private String mAdPosId;
	private MMAdRewardVideo mAdRewardVideo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (callable != null) {
				callable.call(msg.what);
			}
		}
	};

	@Override
	public void init(Context mContext) {
		super.init(mContext);
		Map<String, Object> configMap = SdkConfigManager.getInstanse().getPlugConfig("mimo");
		final String adAppId = String.valueOf(configMap.get("adAppId"));
		mAdPosId = String.valueOf(configMap.get("adPosId"));
		mInsertadPosId = String.valueOf(configMap.get("insertadPosId"));
		MiMoNewSdk.init(mContext, adAppId, "pritatixGame", new MIMOAdSdkConfig.Builder()
				.setDebug(false)
				.setStaging(false)
				.build());
	}

	@Override
	public void start(Context mContext, Callable<Object> callable, String payKey) {
		// Null arguments keep the values from an earlier start call, so a later call can omit
		// them.
		if (callable != null) {
			this.callable = callable;
		}
		if (mContext != null) {
			this.mActivity = mContext;
		}
		try {
			if(PreCheck.isAnyBlank(payKey) || payKey.equalsIgnoreCase("1")) {
				mAdRewardVideo = new MMAdRewardVideo(mActivity, mInsertadPosId);
				mAdRewardVideo.onCreate();
				loadAd();
			}else if (payKey.equalsIgnoreCase("2")){
				mFullScreenInterstitialAd = new MMAdFullScreenInterstitial(mActivity, mAdPosId);
				mFullScreenInterstitialAd.onCreate();
				loadInterstitialAd();
			}
		}catch(Exception e) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "广告初始化失败："+e.getMessage());
			handler.sendEmptyMessage(6);
		}
	}

	private void loadInterstitialAd() {
		MMAdConfig mMAdConfig = new MMAdConfig();
		mMAdConfig.setInsertActivity((Activity) mActivity);
		// A screenOrientation property of "0" selects horizontal video; any other value selects
		// vertical.
		mMAdConfig.videoOrientation = PropertiesUtil.getPropertiesValue("screenOrientation").equals("0") ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
		mFullScreenInterstitialAd.load(mMAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
				// The ad is shown immediately on load, so each start call displays at most one
				// interstitial.
				ad.setInteractionListener(new LTFullScreenInterstitialAdInteractionListener());
				ad.showAd((Activity) mActivity);
			}

			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "广告播放异常 s="+ mmAdError.errorMessage);
				((Activity) mActivity).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, "广告加载失败: " + mmAdError.errorMessage, Toast.LENGTH_SHORT).show();
					}
				});
				handler.sendEmptyMessage(6);
			}
		});
	}

	@Override
	public void close() {
	}

	public void loadAd() {
		MMAdConfig mMAdConfig = new MMAdConfig();
		mMAdConfig.setRewardVideoActivity((Activity) mActivity);
		// Same orientation rule as the interstitial: "0" is horizontal and anything else is
		// vertical.
		mMAdConfig.videoOrientation = PropertiesUtil.getPropertiesValue("screenOrientation").equals("0") ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
		mAdRewardVideo.load(mMAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
			@Override
			public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
				ad.setInteractionListener(new RewardVideoListener());
				// The reward video is also shown as soon as it loads.
				ad.showAd((Activity) mActivity);
			}

			@Override
			public void onRewardVideoAdLoadError(MMAdError mmAdError) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "广告播放异常 s="+ mmAdError.errorMessage);
				((Activity) mActivity).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, "广告加载失败: " + mmAdError.errorMessage, Toast.LENGTH_SHORT).show();
					}
				});
				handler.sendEmptyMessage(6);
			}
		});
	}

	/**
	 * Maps reward-video events to codes: shown 3, clicked 4, reward 2, closed or skipped 5, error
	 * 6.
	 */
	private class RewardVideoListener implements MMRewardVideoAd.RewardVideoAdInteractionListener {

		@Override
		public void onAdShown(MMRewardVideoAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "显示广告");
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onAdClicked(MMRewardVideoAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "点击广告");
			handler.sendEmptyMessage(4);
		}

		@Override
		public void onAdError(MMRewardVideoAd ad, MMAdError e) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "广告出错 s="+ e.errorCode +" -- "+ e.errorMessage);
			handler.sendEmptyMessage(6);
		}

		/**
		 * Completion sends no code; the reward is reported only through onAdReward.
		 */
		@Override
		public void onAdVideoComplete(MMRewardVideoAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "广告播放完成");
		}

		@Override
		public void onAdClosed(MMRewardVideoAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "关闭广告");
			handler.sendEmptyMessage(5);
		}

		@Override
		public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "发放奖励");
			handler.sendEmptyMessage(2);
		}

		/**
		 * A skip reports the same code 5 as a close.
		 */
		@Override
		public void onAdVideoSkipped(MMRewardVideoAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "关闭广告");
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * Maps interstitial events to the same codes as the reward video, but here video completion
	 * sends 2 and a render failure sends 6.
	 */
	private class LTFullScreenInterstitialAdInteractionListener implements MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

		@Override
		public void onAdShown(MMFullScreenInterstitialAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "显示广告");
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onAdClicked(MMFullScreenInterstitialAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "点击广告");
			handler.sendEmptyMessage(4);
		}

		@Override
		public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "onVideoComplete");
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onAdClosed(MMFullScreenInterstitialAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "关闭广告");
			handler.sendEmptyMessage(5);
		}

		@Override
		public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "跳过广告");
			handler.sendEmptyMessage(5);
		}

		@Override
		public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "广告播放异常 s="+ errorMessage);
			handler.sendEmptyMessage(6);
		}
	}
}
