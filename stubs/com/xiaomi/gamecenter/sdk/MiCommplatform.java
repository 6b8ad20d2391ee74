// Stand-in for the Xiaomi game-center SDK (sign-in and billing), which no registry serves.
// miLogin signs in at once with a new account; miUniPay answers unpaid (-18003).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

	private static MiCommplatform instance = null;

	private static int payCode = -18003;

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	/**
	 * The real SDK shows its login screen before calling back; here no screen appears.
	 */
	public void miLogin(Activity act, OnLoginProcessListener listener) {
		listener.finishLoginProcess(0,
				new MiAccountInfo(String.valueOf(System.nanoTime()), UUID.randomUUID().toString()));
	}

	public void miUniPay(Activity act, MiBuyInfo info, OnPayProcessListener listener) {
		listener.finishPayProcess(payCode);
	}
}
