// Stand-in for the Xiaomi game-center SDK (sign-in and billing), which no registry serves.
package com.xiaomi.gamecenter.wxwap;

public interface PayResultCallback {
	void onSuccess(String orderId);

	void onError(int errorCode, String message);
}
