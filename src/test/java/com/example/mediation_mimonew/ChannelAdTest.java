/*
 * Runs the ad plug's edge branches through the real activity: with no position ids set, key blank
 * or 2 shows a load-failure toast and sends event 6, while key 3 sends nothing and shows no toast.
 */
package com.example.mediation_mimonew;

import static com.example.mediation_mimonew.TestGame.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pritatix.sdk.SdkConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The branches that the ad plug rests on, run from the example game. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdTest {

	@Test
	public void aMissingPositionIdShowsAToastAndSends6() {
		Map<String, Object> mimo = SdkConfigManager.getInstanse().getPlugConfig("mimo");
		// The map is the shared stored one, so the removal is seen while the activity starts;
		// finally puts the ids back for the tests that follow.
		Object adPosId = mimo.remove("adPosId");
		Object insertadPosId = mimo.remove("insertadPosId");
		MainActivity game;
		try {
			game = Robolectric.buildActivity(MainActivity.class).setup().get();
		} finally {
			mimo.put("adPosId", adPosId);
			mimo.put("insertadPosId", insertadPosId);
		}
		// The game is both context and callable, so each event it gets shows as an ad line.
		game.channelAd.start(game, game, "");
		assertEquals("广告加载失败: no ad position id", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		game.channelAd.start(game, game, "2");
		assertEquals("广告加载失败: no ad position id", ShadowToast.getTextOfLatestToast());
		// One event 6 for each failed start, and none for the success of either.
		assertEquals("ad 6\nad 6\n", shown(game));
	}

	@Test
	public void aKeyOtherThanBlank1Or2SendsNothing() {
		MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		game.channelAd.start(game, game, "3");
		assertEquals("", shown(game));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
