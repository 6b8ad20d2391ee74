/*
 * Tests XiaoMiSDK under Robolectric. Before each test the XiaoMiSDK singleton and MiCommplatform's
 * pay code are reset by reflection, a Game activity is built, and YMSDK starts with a listener
 * that records each result as "code message". Tests sign in with the Loading event and four
 * simulated seconds, then read what was logged under the MiGameSDK tag.
 */
package com.ym.sdk.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.ym.sdk.R;
import com.ym.sdk.YMSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiSDKTest {

	/** A game whose app_name is {@link #name}, when set. */
	public static class Game extends Activity {
		static String name;

		@Override
		public Resources getResources() {
			Resources res = super.getResources();
			// With no name the real resources come back; otherwise a copy on the same assets
			// answers app_name with name and every other id as before.
			return name == null ? res : new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == R.string.app_name ? name : super.getString(id);
				}
			};
		}
	}

	private final List<String> results = new ArrayList<>();
	private XiaoMiSDK sdk;
	private Game game;

	@Before
	public void start() throws Exception {
		set(XiaoMiSDK.class, "instance", null);
		// Static fields outlive each test, so the pay code returns to its default here.
		payCode(-18003);
		Game.name = null;
		game = Robolectric.buildActivity(Game.class).setup().get();
		// YMSDK itself is not reset; this init replaces its Activity and listener, and its call to
		// XiaoMiSDK.getInstance builds the fresh instance read below.
		YMSDK.getInstance().init(game, (code, msg) -> results.add(code + " " + msg));
		sdk = XiaoMiSDK.getInstance();
	}

	private static void set(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Makes the stand-in's miUniPay answer this code. */
	private static void payCode(int code) throws Exception {
		set(MiCommplatform.class, "payCode", code);
	}

	private void logIn() {
		sdk.SendEvent("game", "Loading", "");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
	}

	private List<String> logs() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiGameSDK")) {
			out.add(item.msg);
		}
		return out;
	}

	@Test
	public void buysBeforeAndAfterLogin() {
		sdk.pay("5");
		logIn();
		sdk.pay("5");
		assertTrue(logs().contains("MiCode is ymgame_5"));
		// The first pay, before sign-in, asks the player to buy again after logging in; the second
		// reaches miUniPay, whose default -18003 reports failure.
		assertEquals(List.of("7 准备登陆,请在登录后重新购买", "7 下发道具失败"), results);
	}

	@Test
	public void logsInFourSecondsAfterTheFirstLoadingOnly() {
		sdk.SendEvent("game", "Loading", "");
		ShadowLooper.idleMainLooper(3999, TimeUnit.MILLISECONDS);
		// Sign-in fires exactly 4000 ms after the first Loading; a later Loading does not start it
		// again, even with isLogin cleared.
		assertFalse(sdk.isLogin);
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertTrue(sdk.isLogin);
		sdk.isLogin = false;
		logIn();
		assertFalse(sdk.isLogin);
	}

	@Test
	public void payCodesGiveResults() throws Exception {
		logIn();
		int[] codes = {0, -18004, -12, -18006, -18005, 1234};
		for (int code : codes) {
			payCode(code);
			sdk.pay("1");
		}
		// Code 1234 adds no result, so six codes give five entries.
		assertEquals(List.of("6 下发道具成功", "8 取消下发道具.", "8 取消下发道具", "9 正在执行，不要重复操作",
				"9 您已经购买过，无需购买"), results);
		payCode(-102);
		sdk.pay("1");
		assertEquals("9 您还没有登陆，请先登陆", results.get(5));
		// Two sign-in logs show that -102 also starts a fresh sign-in.
		assertEquals(2, logs().stream().filter("小米登陆成功"::equals).count());
	}

	@Test
	public void gamesPickTheirProductCodes() {
		logIn();
		Game.name = "海盗船大作战";
		sdk.pay("14");
		Game.name = "美食大冒险之美食保卫战";
		sdk.pay("1");
		sdk.pay("20");
		List<String> codes = new ArrayList<>();
		for (String msg : logs()) {
			if (msg.startsWith("MiCode is ")) codes.add(msg.substring(10));
		}
		// Index 14 of the first game maps to ymgame_3, while the second game maps both 1 and 20 to
		// xslb.
		assertEquals(List.of("ymgame_3", "xslb", "xslb"), codes);
	}

	@Test
	public void withWeChatTheNameIsCheckedAndMiUniPayStillPays() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(weChat);
		logIn();
		payCode(0);
		sdk.pay("1");
		assertTrue(logs().contains("match"));
		sdk.pay("3");
		// Both buys succeed with code 0, the miUniPay answer, not HyWxWapPay's onError.
		assertEquals(List.of("6 下发道具成功", "6 下发道具成功"), results);
	}
}
