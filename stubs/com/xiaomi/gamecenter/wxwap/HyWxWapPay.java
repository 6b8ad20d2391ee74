// Stand-in for the Xiaomi game-center SDK (sign-in and billing), which no registry serves.
// pay answers unpaid, through onError.
package com.xiaomi.gamecenter.wxwap;

import android.app.Activity;

import com.xiaomi.gamecenter.wxwap.purchase.RepeatPurchase;

public class HyWxWapPay {

	private static HyWxWapPay instance = null;

	public static HyWxWapPay getInstance() {
		if (instance == null) {
			instance = new HyWxWapPay();
		}
		return instance;
	}

	public void pay(Activity act, RepeatPurchase purchase, PayResultCallback callback) {
		callback.onError(-1, "unpaid");
	}
}
