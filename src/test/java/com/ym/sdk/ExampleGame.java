/*
 * Runs the example game under Robolectric: it builds an Activity, starts YMSDK with a listener
 * that prints each result, pays index 1 before signing in, sends the Loading event, waits four
 * simulated seconds for sign-in, then pays each index it is given.
 */
package com.ym.sdk;

import android.app.Activity;

import com.ym.sdk.xiaomi.XiaoMiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's example, the game's part: mvn -q test -Dtest=ExampleGame -Dindex=1,5
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		YMSDK.getInstance().init(game, (code, msg) -> System.out.println("result " + code + " " + msg));
		XiaoMiSDK.getInstance().pay("1");
		XiaoMiSDK.getInstance().SendEvent("game", "Loading", "");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// With -Dindex=1,5 it pays "1" then "5"; without the property only "1" is paid.
		for (String index : System.getProperty("index", "1").split(",")) {
			XiaoMiSDK.getInstance().pay(index);
		}
	}
}
