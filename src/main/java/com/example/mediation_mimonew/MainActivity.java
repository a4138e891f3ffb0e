/*
 * Acts as an example game: on creation it shows a TextView, sets up the Xiaomi channel and then
 * the ad plug, and passes every channel result and ad event to show, which logs the line and
 * appends it. The activity is the callback for both, so tests can drive it and read what it shows.
 */
package com.example.mediation_mimonew;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.xiaomi.XiaomiSdkUser;
import com.pritatix.sdk.plug.ChannelAd;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

/**
 * Stands for the game: sets up the Xiaomi channel and the ad plug, and shows the player, one line
 * each, every result that they hand back.
 */
public class MainActivity extends Activity implements IPritaTixCallback, Callable<Object> {
	XiaomiSdkUser channel;
	ChannelAd channelAd;
	TextView results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// results is created before the channel and plug because every callback ends in show,
		// which appends to it.
		results = new TextView(this);
		setContentView(results);
		channel = new XiaomiSdkUser(this, "xiaomi");
		channel.init();
		channelAd = new ChannelAd();
		channelAd.init(this);
	}

	@Override
	protected void onDestroy() {
		// The base onDestroy drops messages still queued on the channel's main-thread handler, so
		// none reach this activity once it is gone.
		channel.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLoginSuccess(Bundle data) {
		show("login " + data.getString("userId"));
	}

	@Override
	public void onLoginFail(int code, String msg) {
		show("login failed " + code + ": " + msg);
	}

	@Override
	public void onResult(int code, String msg) {
		// A null msg, as for logout and quit, leaves only the code, for example result 7.
		show("result " + code + (msg == null ? "" : ": " + msg));
	}

	@Override
	public void call(Object event) {
		show("ad " + event);
	}

	private void show(String line) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, line);
		results.append(line + "\n");
	}
}
