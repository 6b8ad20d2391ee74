// Stand-in for the Xiaomi game-center SDK (sign-in and billing), which no registry serves.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
