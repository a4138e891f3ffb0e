/*
 * Connects the host SDK's login, payment, logout, quit and role-report calls to the Xiaomi
 * game-center SDK, and turns Xiaomi results into messages on the inherited mHandler. init must run
 * first, because it loads configMap, which login reads for appId. Payment runs in two steps:
 * doSdkPay captures the order fields for generateOrder, and doChannelPay later reads the same keys
 * from a Bundle to build a MiBuyInfo. Each entry point stores the caller's callback in
 * mIPritaTixCallback before it starts any work.
 */
package com.pritatix.sdk.channel.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelSdkBase;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Map;

import org.json.JSONObject;

public class XiaomiSdkUser extends ChannelSdkBase {
	/**
	 * Stays null until init runs, so a login that finishes before init would fail at
	 * configMap.get.
	 */
	private Map<String, Object> configMap;
	private static final String TAG = "XiaomiSdkUser";

	public XiaomiSdkUser(Activity mContext, String mSdk) {
		super(mContext, mSdk);
	}

	@Override
	public void init() {
		// Paired with onMainActivityDestory in onDestroy, so the Xiaomi platform is bound to the
		// same Activity for its whole lifetime.
		MiCommplatform.getInstance().onMainActivityCreate(mActivity);
		configMap = SdkConfigManager.getInstanse().getChannelConfig("xiaomi");
	}
	
	@Override
	public void doSdkLogin(final IPritaTixCallback mIPritaTixCallback) {
		this.mIPritaTixCallback = mIPritaTixCallback;		
		MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
				// Only code 0 goes on to server verification; every other code reports -1 with a
				// retry prompt, and the Xiaomi code is not passed on.
				if(code==0) {
					// Declared final so the verify callback below can capture it after this
					// listener returns.
					final String userId = String.valueOf(miAccountInfo.getUid());
					Map<String,Object> params = getVerifyParams();
					params.put("uid", userId);
					params.put("session", miAccountInfo.getSessionId());
					String appId = String.valueOf(configMap.get("appId"));
					params.put("appId", appId);
					String signParams = loginFormat(params);
					loginVerify(signParams, new IChannelLoginData() {
						// The callback ignores paramMap and returns only the Xiaomi uid as userId.
						@Override
						public Bundle onLoginVerify(Map<String, String> paramMap) {
							Bundle bundle = new Bundle();
							bundle.putString("userId", userId);
							return bundle;
						}
					});
				}else{
					loginFailNotify(-1, "登录授权失败，请重试");
				}
			}
		});
	}

	@Override
	public void doSdkPay(final String payInfo, final IPritaTixCallback mIPritaTixCallback) {
		this.mIPritaTixCallback = mIPritaTixCallback;
		Map<String,Object> params = getPayParams(payInfo);
		// If amount is missing, String.valueOf yields "null" and Integer.valueOf throws
		// NumberFormatException, which this method does not catch.
		final int amount = Integer.valueOf(String.valueOf(params.get("amount")));
		final String productId = String.valueOf(params.get("productId"));
		final String roleId = String.valueOf(params.get("roleId"));
		final String roleName = String.valueOf(params.get("roleName"));
		final String gameArea = String.valueOf(params.get("gameArea"));
		String signParams = payFormat(params);
	    // The captured fields are returned under the keys that doChannelPay reads back: amount,
	    // productId, roleId, roleName and gameArea.
	    generateOrder(signParams, new IChannelPayData() {
			@Override
			public Bundle onGenerateOrder(Map<String, String> paramMap) {
				Bundle bundle = new Bundle();
				bundle.putInt("amount", amount);
				bundle.putString("productId", productId);
				bundle.putString("roleId", roleId);
				bundle.putString("roleName", roleName);
				bundle.putString("gameArea", gameArea);
				return bundle;
			}
		});
	}
	
	@Override
	public void doChannelPay(Bundle bundle) {
		int amount = bundle.getInt("amount");
		// Integer division, so an amount of 650 gives a price of 6 and any remainder below 100 is
		// dropped.
		int price = amount/100;
		String productId= bundle.getString("productId");
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// pritatixNo becomes the Xiaomi cpOrderId, linking the channel payment to the generated
		// order.
		miBuyInfo.setCpOrderId(bundle.getString("pritatixNo"));	
		// Game "csj" buys a product code with a count of 1; every other game is charged the price
		// computed above.
		if("csj".equals(mGame)){
			miBuyInfo.setProductCode(productId);// 商品ID
			miBuyInfo.setCount(1);
		}else{
			miBuyInfo.setCpUserInfo("xxxx");
			miBuyInfo.setAmount(price);//单位元
		}
		Bundle mBundle = new Bundle();
		// balance, vip, lv and partyName are constant values; only the role name, role id and
		// server name come from the bundle, with gameArea sent as serverName.
		mBundle.putString("balance", "0");
		mBundle.putString("vip", "vip0");
		mBundle.putString("lv", "1");
		mBundle.putString("partyName", "default");
		mBundle.putString("roleName", bundle.getString("roleName"));
		mBundle.putString("roleId", bundle.getString("roleId"));
		mBundle.putString("serverName", bundle.getString("gameArea"));
		miBuyInfo.setExtraInfo(mBundle);
		try {
			MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                // 支付结果回调
				@Override
				public void finishPayProcess(int code) {
					Message mMessage = null;
					// Success sends message 5; each other outcome sends message 6, and the known
					// failure codes attach a resultMsg text for the handler.
					switch (code) {
					case 0:// 支付成功
						mHandler.sendEmptyMessage(5);
						break;
					case -18004:// 取消支付
					case -12:
						mMessage = new Message();
						mMessage.what = 6;
						Bundle bundle1 = new Bundle();
						bundle1.putString("resultMsg", "支付取消");
						mMessage.setData(bundle1);
						mHandler.sendMessage(mMessage);
						break;
					case -18006:// 处理中
						mMessage = new Message();
						mMessage.what = 6;
						Bundle bundle2 = new Bundle();
						bundle2.putString("resultMsg", "支付进行中，请不要重复操作");
						mMessage.setData(bundle2);
						mHandler.sendMessage(mMessage);
						break;
					case -102:// 没有登录
						mMessage = new Message();
						mMessage.what = 6;
						Bundle bundle = new Bundle();
						bundle.putString("resultMsg", "充值失败，请先登录");
						mMessage.setData(bundle);
						mHandler.sendMessage(mMessage);
						break;
					// Unrecognised codes send message 6 with no resultMsg.
					default:
						mMessage = new Message();
						mMessage.what = 6;
						mHandler.sendMessage(mMessage);
						break;
					}
				}
			});
		} catch (Exception e) {
			BaseUtil.logDebugMsg(TAG, "充值异常："+e.getMessage());
			mHandler.sendEmptyMessage(6);
		}
	}
	
	@Override
	public void doSdkLogout(IPritaTixCallback mIPritaTixCallback) {
		this.mIPritaTixCallback = mIPritaTixCallback;
		// Makes no Xiaomi call and only posts message 7 to the handler.
		mHandler.sendEmptyMessage(7);
	}
	
	
	@Override
	public void doSdkQuit(IPritaTixCallback mIPritaTixCallback) {
		this.mIPritaTixCallback = mIPritaTixCallback;
		MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				// Only exit code 10001 posts message 8; any other code leaves the handler without
				// a message.
				if(10001==code){
					mHandler.sendEmptyMessage(8);
				}
			}
		});
	}
	
	@Override
	public void loginReport(String params) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "doSdkLoginReport:"+params);
		// Login, role creation and level-up all submit the same RoleData through report.
		report(params);
	}

	@Override
	public void createRoleReport(String params) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "doSdkCreateRoleReport:"+params);
		report(params);
	}
	@Override
	public void levelUpReport(String params) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "doSdkLevelUpReport:"+params);
		report(params);
	}
	
	 public void report(String params) {
		 // Unparseable JSON is caught and printed, and in that case nothing is submitted.
		 try {
			 JSONObject jsonObject = new JSONObject(params);
			 // zoneId feeds both the server id and the zone id, zoneName both the server name and
			 // the zone name.
			 String zoneId =jsonObject.optString("zoneId");
			 String zoneName = jsonObject.optString("zoneName");
			 String roleId =jsonObject.optString("roleId");
			 String roleName =jsonObject.optString("roleName");
			 String roleLevel = jsonObject.optString("roleLevel");
			 // optString returns an empty string for missing keys, so missing or empty fields fall
			 // back to these defaults; for example, {} submits role "1" at level 1 in zone
			 // "1"/"001".
			 if(TextUtils.isEmpty(zoneId)){
			 	zoneId = "1";
			 }
			 if(TextUtils.isEmpty(zoneName)){
			 	zoneName = "001";
			 }
			 if(TextUtils.isEmpty(roleId)){
			 	roleId = "1";
			 }
			 if(TextUtils.isEmpty(roleName)){
			 	roleName = "测试角色名";
			 }
			 if(TextUtils.isEmpty(roleLevel)){
			 	roleLevel = "1";
			 }
			RoleData mRoleData = new RoleData();
			mRoleData.setLevel(roleLevel);// 设置用户角色等级
			mRoleData.setRoleId(roleId);// 设置用户游戏内id
			mRoleData.setRoleName(roleName);// 设置用户角色名
			mRoleData.setServerId(zoneId);// 设置用户所在游戏内ServerId
			mRoleData.setServerName(zoneName);// 设置用户所在游戏内ServerName
			mRoleData.setZoneId(zoneId);// 设置用户游戏内分区Id
			mRoleData.setZoneName(zoneName);// 设置用户游戏内分区名
			MiCommplatform.getInstance().submitRoleData(mActivity, mRoleData);// 提交游戏内角色数据给小米SDK平台
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		}
	
	// 回收资源
	@Override
	public void onDestroy() {
		// The base class is cleaned up first, then the Xiaomi platform is released.
		super.onDestroy();
		MiCommplatform.getInstance().onMainActivityDestory(); 
	}
}
