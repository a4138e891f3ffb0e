/*
 * Holds the server round trips and the hop back to the main thread that all channels share. A
 * subclass builds fields with getVerifyParams or getPayParams, turns them into a signed body with
 * loginFormat or payFormat, and passes that to loginVerify or generateOrder. These post on a new
 * thread and then send a Message to mHandler, which calls the game's callback on the main thread.
 * An accepted order returns to the subclass's doChannelPay, also on the main thread.
 */
package com.pritatix.sdk.channel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * A channel of the SDK. The channel signs its user in and charges orders through its own SDK; this
 * base asks the SDK's server (the "serverUrl" property) to verify each login and to make each
 * order, and hands every result to the game's callback on the main thread.
 */
public abstract class ChannelSdkBase {
	/**
	 * Only what codes 1 and 2 mean logins; every other what code reaches onResult unchanged, so
	 * results 5 to 8 must not reuse these two.
	 */
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAIL = 2;

	protected Activity mActivity;
	protected String mSdk;
	/** The game's name, from the SDK's "game" property. */
	protected String mGame;
	protected IPritaTixCallback mIPritaTixCallback;

	/** Hands each message to the game: 5 pay success, 6 pay failure, 7 logout, 8 quit, and logins. */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message that arrives before a subclass has stored the game's callback is dropped.
			if (mIPritaTixCallback == null) {
				return;
			}
			switch (msg.what) {
			case LOGIN_SUCCESS:
				mIPritaTixCallback.onLoginSuccess(msg.getData());
				break;
			case LOGIN_FAIL:
				mIPritaTixCallback.onLoginFail(msg.arg1, msg.getData().getString("msg"));
				break;
			default:
				// A message with no resultMsg, such as logout or quit, gives null here.
				mIPritaTixCallback.onResult(msg.what, msg.getData().getString("resultMsg"));
				break;
			}
		}
	};

	public ChannelSdkBase(Activity mActivity, String mSdk) {
		this.mActivity = mActivity;
		this.mSdk = mSdk;
		// A game property missing from the file leaves mGame null, which signedBody then sends as
		// the text null.
		this.mGame = PropertiesUtil.getPropertiesValue("game");
	}

	public abstract void init();

	public abstract void doSdkLogin(IPritaTixCallback mIPritaTixCallback);

	public abstract void doSdkPay(String payInfo, IPritaTixCallback mIPritaTixCallback);

	/** Charges the order that the server made; bundle holds what onGenerateOrder put and pritatixNo. */
	public abstract void doChannelPay(Bundle bundle);

	public abstract void doSdkLogout(IPritaTixCallback mIPritaTixCallback);

	public abstract void doSdkQuit(IPritaTixCallback mIPritaTixCallback);

	public abstract void loginReport(String params);

	public abstract void createRoleReport(String params);

	public abstract void levelUpReport(String params);

	public void onDestroy() {
		// Passing null removes every pending message and runnable, including a doChannelPay that
		// generateOrder posted but that has not run yet.
		mHandler.removeCallbacksAndMessages(null);
	}

	public interface IChannelLoginData {
		/** Gets the server's answer to a verified login; the Bundle returned reaches the game. */
		Bundle onLoginVerify(Map<String, String> paramMap);
	}

	public interface IChannelPayData {
		/** Gets the server's answer to a new order; the Bundle returned goes to doChannelPay. */
		Bundle onGenerateOrder(Map<String, String> paramMap);
	}

	/** The fields of a login verification request. */
	protected Map<String, Object> getVerifyParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("game", mGame);
		params.put("sdk", mSdk);
		return params;
	}

	/** The fields of an order request: the game's and channel's names and those of payInfo's JSON. */
	protected Map<String, Object> getPayParams(String payInfo) {
		// Starts from the login fields, so each order carries game and sdk; a payInfo key named
		// game or sdk replaces them.
		Map<String, Object> params = getVerifyParams();
		try {
			JSONObject info = new JSONObject(payInfo);
			for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
				String key = keys.next();
				params.put(key, info.get(key));
			}
		} catch (JSONException e) {
			// A payInfo that is not JSON is only logged, and the order goes out with game and sdk
			// alone.
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "payInfo不是JSON：" + e.getMessage());
		}
		return params;
	}

	protected String loginFormat(Map<String, Object> params) {
		return signedBody(params);
	}

	protected String payFormat(Map<String, Object> params) {
		return signedBody(params);
	}

	/** Sends a login to the server for verification, off the main thread. */
	protected void loginVerify(final String body, final IChannelLoginData data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> answer = post("/login/verify", body);
					// Any code other than the string 0, or no code at all, fails the login with -1
					// and the server's msg, which may be null.
					if (!"0".equals(answer.get("code"))) {
						loginFailNotify(-1, answer.get("msg"));
						return;
					}
					Message message = mHandler.obtainMessage(LOGIN_SUCCESS);
					// onLoginVerify runs on this worker thread; the Bundle it returns becomes the
					// data that onLoginSuccess receives.
					message.setData(data.onLoginVerify(answer));
					mHandler.sendMessage(message);
				} catch (IOException | JSONException e) {
					BaseUtil.logDebugMsg(ConstantUtil.TAG, "登录验证异常：" + e.getMessage());
					// Network and parse errors reach the game as login failure -1 with a fixed
					// retry message; the detail goes only to the log.
					loginFailNotify(-1, "登录验证失败，请重试");
				}
			}
		}).start();
	}

	/** Asks the server for an order, off the main thread, then charges it with doChannelPay. */
	protected void generateOrder(final String body, final IChannelPayData data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultMsg;
				try {
					Map<String, String> answer = post("/order/generate", body);
					if ("0".equals(answer.get("code"))) {
						final Bundle bundle = data.onGenerateOrder(answer);
						// Added after onGenerateOrder, so it replaces any pritatixNo the subclass
						// put in the bundle.
						bundle.putString("pritatixNo", answer.get("pritatixNo"));
						// Posting runs doChannelPay on the main thread rather than this worker,
						// and the return skips the failure message below.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								doChannelPay(bundle);
							}
						});
						return;
					}
					resultMsg = answer.get("msg");
				} catch (IOException | JSONException e) {
					BaseUtil.logDebugMsg(ConstantUtil.TAG, "下单异常：" + e.getMessage());
					resultMsg = "下单失败，请重试";
				}
				// what 6 reaches the game as onResult(6, resultMsg): the server's msg when it
				// refuses, or a fixed retry message on an error.
				Message message = mHandler.obtainMessage(6);
				message.getData().putString("resultMsg", resultMsg);
				mHandler.sendMessage(message);
			}
		}).start();
	}

	protected void loginFailNotify(int code, String msg) {
		Message message = mHandler.obtainMessage(LOGIN_FAIL, code, 0);
		message.getData().putString("msg", msg);
		mHandler.sendMessage(message);
	}

	/**
	 * The request body: the fields URL-encoded in key order, then sign, the MD5 of the plain
	 * "key=value&..." in that order followed by "key=" and the channel's signKey setting.
	 */
	private String signedBody(Map<String, Object> params) {
		StringBuilder plain = new StringBuilder();
		StringBuilder body = new StringBuilder();
		try {
			// The TreeMap sorts by key so the signed text and the body share the order the server
			// rebuilds, for example fields sdk=xiaomi and game=g sign "game=g&sdk=xiaomi&key=K"
			// and send "game=g&sdk=xiaomi&sign=..." as the body.
			for (Map.Entry<String, Object> field : new TreeMap<>(params).entrySet()) {
				// The sign covers the raw value and the body carries the URL-encoded one, so the
				// server must decode before it checks the sign.
				String value = String.valueOf(field.getValue());
				plain.append(field.getKey()).append('=').append(value).append('&');
				body.append(field.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
			}
			// A missing signKey is appended as the text null.
			plain.append("key=").append(SdkConfigManager.getInstanse().getChannelConfig(mSdk).get("signKey"));
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"));
			body.append("sign=");
			for (byte b : digest) {
				// Masking keeps each byte as two hex digits, so -1 gives ff rather than ffffffff;
				// the 16 bytes of MD5 give 32 characters.
				body.append(String.format("%02x", b & 0xff));
			}
		} catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	/** Posts body to the server and returns the fields of its JSON answer. */
	private Map<String, String> post(String path, String body) throws IOException, JSONException {
		// path starts with a slash and is appended as is, so serverUrl must not end with one.
		URL url = new URL(PropertiesUtil.getPropertiesValue("serverUrl") + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			JSONObject answer;
			try (InputStream in = connection.getInputStream()) {
				answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
			Map<String, String> fields = new HashMap<>();
			for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// Every value becomes a string, numbers as their text, so a numeric code 0 still
				// matches "0".
				fields.put(key, answer.optString(key));
			}
			return fields;
		} finally {
			connection.disconnect();
		}
	}
}
