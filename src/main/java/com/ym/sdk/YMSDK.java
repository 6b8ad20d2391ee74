/*
 * A single shared YMSDK, made on the first getInstance, stores the Activity and listener in init
 * and hands the same Activity to XiaoMiSDK. init must come first, because getMetaData and onResult
 * read those fields and would throw NullPointerException without them.
 */
package com.ym.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ym.sdk.xiaomi.XiaoMiSDK;

/**
 * The game's entry to the SDK: it keeps the game's Activity and result listener, and starts the
 * Xiaomi channel.
 */
public class YMSDK {

	/** The game's listener, which gets every result. */
	public interface Listener {
		void onResult(int code, String msg);
	}

	private static YMSDK instance = null;

	private Activity activity;
	private Listener listener;

	public static YMSDK getInstance() {
		if (instance == null) {
			instance = new YMSDK();
		}
		return instance;
	}

	public void init(Activity act, Listener resultListener) {
		activity = act;
		listener = resultListener;
		XiaoMiSDK.getInstance().init(act);
	}

	/** The app's manifest meta-data. */
	public Bundle getMetaData() {
		try {
			return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// Callers get null rather than an exception when the app's own package is not found,
			// so they must check it before reading keys.
			return null;
		}
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}
}
