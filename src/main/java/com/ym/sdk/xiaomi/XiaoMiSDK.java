/*
 * Connects the game to the Xiaomi game center SDK for login and payment through one shared
 * singleton. init must run first: it stores the Activity that every later call uses and reads the
 * "mimd" metadata value used as a product-code prefix. SendEvent starts login once, when the first
 * "Loading" event arrives, and a successful login sets isLogin, which pay checks before charging.
 * pay turns a game item index into a product code, chooses a payment path by whether one app
 * package is installed, and reports each outcome through YMSDK.onResult: 6 for success, 7 for
 * failure, 8 for cancel, 9 for other notices.
 */
package com.ym.sdk.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;
import com.xiaomi.gamecenter.wxwap.PayResultCallback;
import com.xiaomi.gamecenter.wxwap.purchase.RepeatPurchase;
import com.ym.sdk.YMSDK;
import com.ym.sdk.plugins.PayParams;

import java.util.UUID;

/**
 * 小米渠道SDK
 */
public class XiaoMiSDK {

	private static XiaoMiSDK instance = null;

	private Activity mainactref;

	public boolean isLogin = false;
	public int xmcsh = 0;
	/**
	 * Product code sent with the purchase; it keeps its value between calls, so an index with no
	 * mapping reuses the previous code.
	 */
	private String MiCode = "000";
	/**
	 * Prefix for product codes, read from the "mimd" metadata in init.
	 */
	private String MiCodeMode = "000";
	private boolean isunrepeatable =  true;

	/**
	 * Creates the instance lazily on the first call and returns that same object afterward.
	 */
	public static XiaoMiSDK getInstance() {
		if (instance == null) {
			instance = new XiaoMiSDK();
		}
		return instance;
	}

	private XiaoMiSDK() {
	}

	public void init(Activity act) {
		mainactref = act;
		// Only the prefix is read here; every later call uses the stored Activity, so init must
		// come before SendEvent or pay.
		MiCodeMode = YMSDK.getInstance().getMetaData().getString("mimd");
		Log.i("MiGameSDK", "MiCodeMode is " + MiCodeMode);
	}


	/**
	 * Cleared on the first "Loading" event, so later "Loading" events never start login again.
	 */
	boolean firstLoading = true;// 默认第一次,可以登录
	public void SendEvent(String typeName, String event, String data)
	{

		Log.e("SendEvent", "event= " + event);

		if(event.equals("Loading"))
		{
			if(firstLoading)// 还没有登录过
			{
				firstLoading = false;// 表示以后不用执行登录,表示已经执行过登录

				// A Handler created without a Looper argument binds to the calling thread, so this
				// call needs a thread that has a Looper. The login runs there about 4000 ms later.
				new Handler().postDelayed(new Runnable() {// 延迟4秒后登录
					public void run()
					{
						XiaoMiSDK.this.login(XiaoMiSDK.this.mainactref);
					}
				}, 4000);

			}
		}
	}
	/**开始支付;
	 * @param indextemp
	 */
	public void pay(String indextemp)
	{
		String game = mainactref.getString(com.ym.sdk.R.string.app_name);

		// Index remapping for the first title checked. For example, "7" becomes "9" and "14"
		// becomes "3". The remapping happens before the login check, so the new index is what
		// reaches getProductName below.
		if (game.equals("海盗船大作战")) {
			if(indextemp.equals("7"))
				indextemp = "9";
			else if(indextemp.equals("8"))
				indextemp = "10";
			else if(indextemp.equals("9"))
				indextemp = "11";
			else if(indextemp.equals("10"))
				indextemp = "12";
			else if(indextemp.equals("3"))
				indextemp = "5";
			else if(indextemp.equals("4"))
				indextemp = "6";
			else if(indextemp.equals("5"))
				indextemp = "7";
			else if(indextemp.equals("6"))
				indextemp = "8";
			else if(indextemp.equals("14"))
				indextemp = "3";
			else if(indextemp.equals("15"))
				indextemp = "4";
		}

		// When not logged in, this reports code 7 and returns without charging. The user must buy
		// again after login has set isLogin.
		if (!isLogin)// 已经登录了再支付
		{
			YMSDK.getInstance().onResult(
					7,
					"准备登陆,请在登录后重新购买");
		} else
		{
			// The second title uses fixed codes for indices "1" to "13". Every other game joins
			// the prefix and the index: with prefix "xm" and index "3", MiCode becomes "xm3".
			if (game.equals("美食大冒险之美食保卫战")) {
					if(indextemp.equals("1"))
						MiCode = "xslb";
					else if(indextemp.equals("2"))
						MiCode = "sbjb";
					else if(indextemp.equals("3"))
						MiCode = "sxhl";
					else if(indextemp.equals("4"))
						MiCode = "zjhl";
					else if(indextemp.equals("5"))
						MiCode = "nlzf";
					else if(indextemp.equals("6"))
						MiCode = "jblb";
					else if(indextemp.equals("7"))
						MiCode = "zslb";
					else if(indextemp.equals("8"))
						MiCode = "wxhl";
					else if(indextemp.equals("9"))
						MiCode = "xsyh";
					else if(indextemp.equals("10"))
						MiCode = "jslb";
					else if(indextemp.equals("11"))
						MiCode = "yjmj";
					else if(indextemp.equals("12"))
						MiCode = "bsyj";
					else if(indextemp.equals("13"))
						MiCode = "fh";

			}
			else

				MiCode = MiCodeMode + indextemp;


			Log.i("MiGameSDK", "MiCode is " + MiCode);
			if(isPkgInstalled(mainactref, "com.tencent.mm"))
			{

				// The list ends with the "END" marker. The loop below has no bound of its own and
				// stops on that marker or on the first match with the item's product name.
				String [] unrepeatable = new String []{"新手回馈", "奥特兄弟","双倍金币","新手礼包","终极武器","角色礼包","无限子弹","畅玩礼包","能量增幅","END"};


				for(int i = 0;;i++){
					if(unrepeatable[i].equals("END"))
					{
						break;
					}
					if(PayParams.getInstance().getProductName(indextemp).equals(unrepeatable[i]))
					{
						isunrepeatable = true;
						Log.e("MiGameSDK", "match" );
						break;
					}

				}
				Log.e("MiGameSDK", "isunrepeatable is " + isunrepeatable );
				// Charges one unit through miUniPay with a random UUID as the order id. The other
				// branch charges through the wap repeat-purchase payment, using the current time
				// in milliseconds as the order id.
				if(isunrepeatable){
					MiBuyInfo miBuyInfo = new MiBuyInfo();
					miBuyInfo.setProductCode(MiCode);
					miBuyInfo.setCount(1);
					miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
					MiCommplatform.getInstance().miUniPay(
							mainactref,
							miBuyInfo,
							new OnPayProcessListener() {
								// 请开发者认真对待回调接口的每一个错误码。
								public void finishPayProcess(int code) {
									switch (code) {
										case 0:
											Log.i("MiGameSDK", "mi 购买成功");
											YMSDK.getInstance().onResult(6, "下发道具成功");
											break;
										case -18003:
											Log.i("MiGameSDK", "mi 购买失败");
											YMSDK.getInstance().onResult(7, "下发道具失败");
											break;
										case -18004:
											Log.i("MiGameSDK", "mi 取消购买");
											YMSDK.getInstance().onResult(8, "取消下发道具.");
											break;
										case -12:
											Log.i("MiGameSDK", "mi 取消购买");
											YMSDK.getInstance().onResult(8, "取消下发道具");
											break;
										case -102:
											YMSDK.getInstance().onResult(
													9,
													"您还没有登陆，请先登陆");
											// Code -102 reports that the user is not logged in and
											// then starts a new login. The purchase is not retried
											// afterward.
											login(mainactref);/// 去登陆
											break;
										case -18006:
											YMSDK.getInstance().onResult(
													9,
													"正在执行，不要重复操作");
											break;
										case -18005:
											YMSDK.getInstance().onResult(
													9,
													"您已经购买过，无需购买");
											break;
										default:
											break;
									}
								}
							});
				} else {
					RepeatPurchase purchase = new RepeatPurchase();
					purchase.setCpOrderId(System.currentTimeMillis() + "");
					purchase.setChargeCode(MiCode);

					HyWxWapPay.getInstance().pay(mainactref, purchase, new PayResultCallback() {
						@Override
						public void onSuccess(String orderId) {
							YMSDK.getInstance().onResult(6, "下发道具成功");
						}

						@Override
						public void onError(int errorCode, String message) {
							YMSDK.getInstance().onResult(7, "下发道具失败");
						}
					});
				}
			}
			else {
				// Used when the package is not installed. It charges through miUniPay with the
				// same result handling as the branch above.
				MiBuyInfo miBuyInfo = new MiBuyInfo();
				miBuyInfo.setProductCode(MiCode);
				miBuyInfo.setCount(1);
				miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
				MiCommplatform.getInstance().miUniPay(
						mainactref,
						miBuyInfo,
						new OnPayProcessListener() {
							// 请开发者认真对待回调接口的每一个错误码。
							public void finishPayProcess(int code) {
								switch (code) {
									case 0:
										Log.i("MiGameSDK", "mi 购买成功");
										YMSDK.getInstance().onResult(6, "下发道具成功");
										break;
									case -18003:
										Log.i("MiGameSDK", "mi 购买失败");
										YMSDK.getInstance().onResult(7, "下发道具失败");
										break;
									case -18004:
										Log.i("MiGameSDK", "mi 取消购买");
										YMSDK.getInstance().onResult(8, "取消下发道具.");
										break;
									case -12:
										Log.i("MiGameSDK", "mi 取消购买");
										YMSDK.getInstance().onResult(8, "取消下发道具");
										break;
									case -102:
										YMSDK.getInstance().onResult(
												9,
												"您还没有登陆，请先登陆");
										login(mainactref);/// 去登陆
										break;
									case -18006:
										YMSDK.getInstance().onResult(
												9,
												"正在执行，不要重复操作");
										break;
									case -18005:
										YMSDK.getInstance().onResult(
												9,
												"您已经购买过，无需购买");
										break;
									default:
										break;
								}
							}
						});
			}
		}
	}

	/**
	 * 登录到小米平台
	 * 
	 * @param act
	 */
	private void login(Activity act) {

		Log.i("MiGameSDK", "小米登陆");

		/* 初始化登陆回调 */
		OnLoginProcessListener listener = new OnLoginProcessListener() {
	
			@Override
			public void finishLoginProcess(int code, MiAccountInfo account) {

				Log.i("MiGameSDK", "code=" + code + " account=" + account);

				// Only code 0 changes state. It sets isLogin, which pay requires, and sets xmcsh
				// to 3. The cancel, busy and failure codes are only logged, so pay keeps refusing
				// until a later login succeeds.
				switch (code) {
				case 0:// 登录成功
					isLogin = true;
					Log.i("MiGameSDK", "小米登陆成功");
					xmcsh = 3;// 小米初始化完成登录成功,成功标记
					 account.getUid();// 获取用户ID
					 account.getSessionId();// 获取用户session信息
					
					break;
				case -12:// 取消登陆
					 Log.i("MiGameSDK", "小米取消登陆");
					break;
				case -18006:// 正在操作中...请耐心等待
					Log.i("MiGameSDK", "小米登陆操作正在进行中");
					break;
				case -102:// 登录失败
					Log.i("MiGameSDK", "小米登陆失败");
					break;
				}
			}
		};

		MiCommplatform.getInstance().miLogin(act, listener);
	}

	/**
	 * Returns false for a null or empty name. Otherwise it relies on getApplicationInfo throwing
	 * NameNotFoundException when the package is absent.
	 */
	private boolean isPkgInstalled(Context context, String pkgName) {
		if (pkgName == null || "".equals(pkgName)) {
			return false;
		}
		try {
			return context.getPackageManager()
					.getApplicationInfo(pkgName,
							0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static String TAG = "edlog_XiaoMiSDK";
}
