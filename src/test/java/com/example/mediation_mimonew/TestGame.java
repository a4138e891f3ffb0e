/*
 * Shared helpers for the activity tests: a class rule that runs the SDK server on serverUrl's port
 * with the xiaomi signKey and appId, so signs and app checks match, and readers of the game's
 * TextView that first run the main looper, since results arrive as posted messages.
 */
package com.example.mediation_mimonew;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.server.SdkServer;
import com.pritatix.sdk.util.PropertiesUtil;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/** What the tests share: the SDK's server stand-in, and the lines that the game shows. */
final class TestGame {
	/**
	 * The Xiaomi channel charges amount 600 as 6, as MainActivityTest checks.
	 */
	static final String PAY_INFO = "{\"amount\":600,\"productId\":\"gem60\",\"roleId\":\"r9\",\"roleName\":\"阿九\",\"gameArea\":\"一区\"}";

	private TestGame() {
	}

	/** The server, for a test class's run, where the SDK's serverUrl points, for the Xiaomi channel's app. */
	static ExternalResource server() {
		return new ExternalResource() {
			private SdkServer server;

			@Override
			protected void before() throws IOException {
				// getPort gives -1 when serverUrl names no port, so the property must carry one.
				int port = new URL(PropertiesUtil.getPropertiesValue("serverUrl")).getPort();
				Map<String, Object> xiaomi = SdkConfigManager.getInstanse().getChannelConfig("xiaomi");
				server = new SdkServer(port, (String) xiaomi.get("signKey"), (String) xiaomi.get("appId"));
				server.start();
			}

			@Override
			protected void after() {
				server.stop();
			}
		};
	}

	/** What the game shows once the main looper has run all that is due. */
	static String shown(MainActivity game) {
		// The main looper runs queued messages only when idled here; without this, handler results
		// never reach the TextView.
		shadowOf(Looper.getMainLooper()).idle();
		return game.results.getText().toString();
	}

	/** What the game shows once it shows at least this many lines, or after five seconds. */
	static String awaitShown(MainActivity game, int lines) throws InterruptedException {
		String text = shown(game);
		// Lines are counted by newlines; 250 tries of 20 ms give the five seconds, after which it
		// returns whatever is shown so the assertion fails on it.
		for (int i = 0; i < 250 && text.length() - text.replace("\n", "").length() < lines; i++) {
			Thread.sleep(20);
			text = shown(game);
		}
		return text;
	}
}
