/*
 * Stand-in for Xiaomi's game service SDK, which no registry here serves: only what the project
 * calls, so that its code runs. See MiCommplatform and the README.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Sign-in answers 0 with the account ACCOUNT_UID and a new session id; billing answers unpaid
 * (-18004) unless a test sets another answer; the exit dialog answers 10001; submitted role data
 * and the last order charged are kept for a test to read. Listeners are called at once.
 */
public class MiCommplatform {
	public static final long ACCOUNT_UID = 20260001L;
	private static MiCommplatform instance;

	private Activity mainActivity;
	private int loginCode = 0;
	private int payCode = -18004;
	private MiBuyInfo lastBuyInfo;
	private RoleData roleData;

	public static synchronized MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	public void onMainActivityCreate(Activity activity) {
		mainActivity = activity;
	}

	public void onMainActivityDestory() {
		mainActivity = null;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		MiAccountInfo account = loginCode == 0 ? new MiAccountInfo(ACCOUNT_UID, UUID.randomUUID().toString()) : null;
		listener.finishLoginProcess(loginCode, account);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		lastBuyInfo = buyInfo;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(10001);
	}

	public void submitRoleData(Activity activity, RoleData data) {
		roleData = data;
	}

	/** For tests: the code that sign-in answers with. */
	public void setLoginCode(int code) {
		loginCode = code;
	}

	/** For tests: the code that billing answers with; 0 is paid. */
	public void setPayCode(int code) {
		payCode = code;
	}

	public Activity getMainActivity() {
		return mainActivity;
	}

	public MiBuyInfo getLastBuyInfo() {
		return lastBuyInfo;
	}

	public RoleData getRoleData() {
		return roleData;
	}
}
