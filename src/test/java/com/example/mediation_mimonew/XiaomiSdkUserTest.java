/*
 * Tests the Xiaomi channel's branches through the example game: a failed sign-in, a server that
 * refuses a wrong sign, how pay codes map to messages, how an order is charged by price or by
 * product, and the defaults a role report fills. Tests that change the platform's codes or the
 * shared config map put them back in finally.
 */
package com.example.mediation_mimonew;

import static com.example.mediation_mimonew.TestGame.PAY_INFO;
import static com.example.mediation_mimonew.TestGame.awaitShown;
import static com.example.mediation_mimonew.TestGame.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.channel.ChannelSdkBase;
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

import java.lang.reflect.Field;
import java.util.Map;

/** The branches that the channel rests on, run from the example game. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiSdkUserTest {
	@ClassRule
	public static final ExternalResource SERVER = TestGame.server();
	private MainActivity game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void signInCodeOtherThan0IsALoginFailure() {
		MiCommplatform.getInstance().setLoginCode(-18006);
		try {
			game.channel.doSdkLogin(game);
			// A sign-in code other than 0 fails before any server call, so shown needs no wait,
			// and the channel reports the failure as -1.
			assertEquals("login failed -1: 登录授权失败，请重试\n", shown(game));
		} finally {
			MiCommplatform.getInstance().setLoginCode(0);
		}
	}

	@Test
	public void serverRefusesLoginAndOrderWithAWrongSign() throws Exception {
		Map<String, Object> xiaomi = SdkConfigManager.getInstanse().getChannelConfig("xiaomi");
		// Changing the shared map changes what signedBody reads, so the client signs with a key
		// the server does not hold and both requests are refused with the sign-error msg.
		Object signKey = xiaomi.put("signKey", "not-the-server-key");
		try {
			game.channel.doSdkLogin(game);
			assertEquals("login failed -1: 签名错误\n", awaitShown(game, 1));
			game.channel.doSdkPay(PAY_INFO, game);
			// The login failure line stays, so the pay result is the second line awaited.
			assertEquals("login failed -1: 签名错误\nresult 6: 签名错误\n", awaitShown(game, 2));
		} finally {
			xiaomi.put("signKey", signKey);
		}
	}

	@Test
	public void payResultCodesOtherThanCancelAreFailuresWithTheirOwnResultMsg() throws Exception {
		// Each code gives result 6 with its own message; -1 gives a null msg, so its line is only
		// result 6.
		int[] codes = {-18006, -102, -1};
		String shown = "";
		try {
			for (int i = 0; i < codes.length; i++) {
				MiCommplatform.getInstance().setPayCode(codes[i]);
				game.channel.doSdkPay(PAY_INFO, game);
				// awaitShown counts every line so far, so the pay at index i waits for i+1 lines.
				shown = awaitShown(game, i + 1);
			}
		} finally {
			MiCommplatform.getInstance().setPayCode(-18004);
		}
		assertEquals("result 6: 支付进行中，请不要重复操作\nresult 6: 充值失败，请先登录\nresult 6\n", shown);
	}

	@Test
	public void csjIsChargedByProductCodeAndOtherGamesByPriceInYuan() throws Exception {
		// Calling doChannelPay directly with a server-style bundle skips the server round trip.
		game.channel.doChannelPay(order());
		MiBuyInfo byPrice = MiCommplatform.getInstance().getLastBuyInfo();
		assertEquals("PT42", byPrice.getCpOrderId());
		// 650 hundredths of a yuan are charged as 6, the remainder dropped.
		assertEquals(6, byPrice.getAmount());
		assertEquals("xxxx", byPrice.getCpUserInfo());
		assertNull(byPrice.getProductCode());
		// gameArea reaches the extra info as serverName.
		assertEquals("一区", byPrice.getExtraInfo().getString("serverName"));

		// mGame is private in the base, so reflection sets it to csj; the channel then charges by
		// productCode with count 1 and amount 0.
		Field gameName = ChannelSdkBase.class.getDeclaredField("mGame");
		gameName.setAccessible(true);
		gameName.set(game.channel, "csj");
		game.channel.doChannelPay(order());
		MiBuyInfo byProduct = MiCommplatform.getInstance().getLastBuyInfo();
		assertEquals("gem60", byProduct.getProductCode());
		assertEquals(1, byProduct.getCount());
		assertEquals(0, byProduct.getAmount());
	}

	@Test
	public void reportFillsTheDefaultsForMissingFields() {
		// An empty roleName is treated like the absent fields and also gets its default.
		game.channel.createRoleReport("{\"roleName\":\"\"}");
		RoleData submitted = MiCommplatform.getInstance().getRoleData();
		assertEquals("1", submitted.getServerId());
		assertEquals("001", submitted.getServerName());
		assertEquals("1", submitted.getRoleId());
		assertEquals("测试角色名", submitted.getRoleName());
		assertEquals("1", submitted.getLevel());
	}

	/** An order as the server's answer leaves it for doChannelPay: 6.50 yuan. */
	private static Bundle order() {
		Bundle order = new Bundle();
		order.putInt("amount", 650);
		order.putString("productId", "gem60");
		order.putString("roleId", "r9");
		order.putString("roleName", "阿九");
		order.putString("gameArea", "一区");
		order.putString("pritatixNo", "PT42");
		return order;
	}
}
