/*
 * Drives the example game end to end against a local SDK server and the Xiaomi classes on the test
 * class path. Each test builds a fresh activity, makes one channel or plug call as a game would,
 * and reads what the activity shows, polling with awaitShown where the call reaches the server on
 * a worker thread.
 */
package com.example.mediation_mimonew;

import static com.example.mediation_mimonew.TestGame.PAY_INFO;
import static com.example.mediation_mimonew.TestGame.awaitShown;
import static com.example.mediation_mimonew.TestGame.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each call a game makes, run from the example game as it joins the channel and the ad plug. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@ClassRule
	public static final ExternalResource SERVER = TestGame.server();
	private ActivityController<MainActivity> controller;
	private MainActivity game;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
	}

	@Test
	public void startRegistersTheChannelAndStartsTheAdSdk() {
		assertSame(game, MiCommplatform.getInstance().getMainActivity());
		assertEquals("2882303761500000002", MiMoNewSdk.getAppId());
	}

	@Test
	public void loginHandsTheGameTheUserId() throws Exception {
		game.channel.doSdkLogin(game);
		// awaitShown is needed because the verify request runs on its own thread.
		assertEquals("login " + MiCommplatform.ACCOUNT_UID + "\n", awaitShown(game, 1));
	}

	@Test
	public void paidOrderGives5() throws Exception {
		// Pay code 0 makes the next pay succeed; finally restores -18004, under which
		// unpaidOrderGives6WithItsResultMsg gets its result.
		MiCommplatform.getInstance().setPayCode(0);
		try {
			game.channel.doSdkPay(PAY_INFO, game);
			assertEquals("result 5\n", awaitShown(game, 1));
		} finally {
			MiCommplatform.getInstance().setPayCode(-18004);
		}
		MiBuyInfo charged = MiCommplatform.getInstance().getLastBuyInfo();
		// The order id the channel charges is the server's pritatixNo, which starts with PT, and
		// PAY_INFO's amount 600 is charged as 6.
		assertTrue(charged.getCpOrderId(), charged.getCpOrderId().startsWith("PT"));
		assertEquals(6, charged.getAmount());
	}

	@Test
	public void unpaidOrderGives6WithItsResultMsg() throws Exception {
		game.channel.doSdkPay(PAY_INFO, game);
		assertEquals("result 6: 支付取消\n", awaitShown(game, 1));
	}

	@Test
	public void logoutGives7() {
		game.channel.doSdkLogout(game);
		// Logout and quit make no server call, so running the main looper is enough.
		assertEquals("result 7\n", shown(game));
	}

	@Test
	public void quitGives8() {
		game.channel.doSdkQuit(game);
		assertEquals("result 8\n", shown(game));
	}

	@Test
	public void reportSubmitsTheMappedRoleData() {
		// zoneId and zoneName each fill both the server and zone fields of RoleData.
		game.channel.loginReport("{\"zoneId\":\"3\",\"zoneName\":\"三区\",\"roleId\":\"r9\",\"roleName\":\"阿九\",\"roleLevel\":\"12\"}");
		RoleData submitted = MiCommplatform.getInstance().getRoleData();
		assertEquals("3", submitted.getServerId());
		assertEquals("3", submitted.getZoneId());
		assertEquals("三区", submitted.getServerName());
		assertEquals("三区", submitted.getZoneName());
		assertEquals("r9", submitted.getRoleId());
		assertEquals("阿九", submitted.getRoleName());
		assertEquals("12", submitted.getLevel());
	}

	@Test
	public void endingTheGameEndsTheChannel() {
		controller.destroy();
		assertNull(MiCommplatform.getInstance().getMainActivity());
	}

	@Test
	public void rewardVideoIsShownThenRewardedThenClosed() {
		game.channelAd.start(game, game, "1");
		assertEquals("ad 3\nad 2\nad 5\n", shown(game));
	}

	@Test
	public void interstitialIsShownThenCompletedThenClosed() {
		game.channelAd.start(game, game, "2");
		assertEquals("ad 3\nad 2\nad 5\n", shown(game));
		// With null context and callable, events still reach the game, so the plug keeps what its
		// earlier start was given.
		game.channelAd.start(null, null, "2");
		assertEquals("ad 3\nad 2\nad 5\nad 3\nad 2\nad 5\n", shown(game));
	}
}
