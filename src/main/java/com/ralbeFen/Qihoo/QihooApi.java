/*
 * Wraps the Qihoo game-center Matrix SDK for one Activity. Login, account switch, exit and payment
 * each build an Intent aimed at ContainerActivity and hand it to Matrix together with an
 * IDispatcherCallback. That callback parses the JSON string reply and turns it into calls on the
 * caller's QihooLoginCallback, QihooExitCallback or QihooPayCallback. init must run first, because
 * it stores the Activity and orientation that every intent builder reads. A login that yields an
 * access token goes on to fetch user info, which fills mQihooUserInfo for later pay orders and
 * sets the static token flags back to true.
 */
package com.ralbeFen.Qihoo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbeFen.Qihoo.payment.QihooPayInfo;
import com.ralbeFen.Qihoo.utils.ProgressUtil;
import com.ralbeFen.Qihoo.utils.QihooUserInfo;
import com.ralbeFen.Qihoo.utils.QihooUserInfoListener;
import com.ralbeFen.Qihoo.utils.QihooUserInfoTask;
import com.selnoVio.VigameLoader;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooApi {

	private static final String TAG = "QihooApi";

	/**
	 * Created lazily by getInstance on its first call and then reused, so all callers share one
	 * stored Activity and orientation.
	 */
	private static QihooApi mInstance = null;

	/**
	 * Written only by getUserInfo: set on a valid user-info reply, cleared to null on an invalid
	 * one. Pay orders built before a successful login therefore carry a null user id.
	 */
	protected QihooUserInfo mQihooUserInfo = null;

	/**
	 * Stored by init and written into every intent as screen_orientation.
	 */
	private boolean mIsLandScape = false;
	private Activity mActivity = null;

	public static QihooApi getInstance() {
		if (null == mInstance) {
			mInstance = new QihooApi();
		}

		return mInstance;
	}

	/**
	 * 功能：初始化
	 * 
	 * @param activity
	 */
	public void init(Activity activity) {
		// Landscape is the opposite of VigameLoader's portrait flag, so a portrait game passes
		// false.
		init(activity, !VigameLoader.isScreenPortrait());
	}

	/**
	 * 功能：初始化
	 * 
	 * @param activity
	 * @param isLandScape
	 */
	public void init(Activity activity, boolean isLandScape) {
		// Matrix初始化
		mActivity = activity;
		// The registered callback reacts only to playState 258 and runs the switch-account flow
		// with a callback that ignores every result. Its effect is visible only through
		// mQihooUserInfo and the token flags that getUserInfo updates.
		Matrix.setActivity(mActivity, new CPCallBackMgr.MatrixCallBack() {

			@Override
			public void execute(Context context, int playState, String userInfo) {
				if (playState == 258) {
					// 用户切换了账号，此时CP需要调用登录接口重新获取token
					doSdkSwitchAccount(new QihooLoginCallback() {

						@Override
						public void onLoginSuccess(String reason) {

						}

						@Override
						public void onLoginFail(String reason) {

						}

						@Override
						public void onLoginCancel(String reason) {

						}
					});
				}
			}
		}, false);

		mIsLandScape = isLandScape;
	}

	/**
	 * 功能：账号登录
	 */
	public void doSdkLogin(final QihooLoginCallback qihooLoginCallback) {
		Intent intent = getLoginIntent();
		LoginIDispatcherCallback callback = new LoginIDispatcherCallback(
				qihooLoginCallback);
		// Login goes through Matrix.execute, while switch-account, exit and pay use
		// Matrix.invokeActivity. In each case the reply arrives in onFinished of the callback
		// passed here.
		Matrix.execute(mActivity, intent, callback);
	}

	/**
	 * 功能：切换帐号
	 */
	public void doSdkSwitchAccount(QihooLoginCallback qihooLoginCallback) {
		Intent intent = getSwitchAccountIntent();
		LoginIDispatcherCallback callback = new LoginIDispatcherCallback(
				qihooLoginCallback);
		Matrix.invokeActivity(mActivity, intent, callback);
	}

	/**
	 * 功能：退出
	 */
	public void doSdkQuit(QihooExitCallback qihooExitCallback) {
		// The exit request is a bundle with function code 2050; ExitIDispatcherCallback maps the
		// button the user pressed to the caller's callback.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", mIsLandScape);
		// configuration ui
		bundle.putString("ui_background_pictrue", "");
		// function code
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);

		ExitIDispatcherCallback callback = new ExitIDispatcherCallback(qihooExitCallback);
		Matrix.invokeActivity(mActivity, intent, callback);
	}
	
	/**
	 * 功能：支付
	 * 
	 * @param productId
	 * @param productName
	 * @param moneyAmount
	 */
	public void doSdkPay(String productId, String productName, int moneyAmount,
			final QihooPayCallback qihooPayCallback) {
		// Three guards run in order, and each reports its own negative code and returns without
		// opening any UI: -1 for an expired access token, -2 for an expired QT, -3 when init never
		// stored an Activity. The flags are static, so a failure recorded by an earlier payment
		// blocks this one until a login or an error_code -2 reply resets them.
		if (!isAccessTokenValid) {
			if (qihooPayCallback != null) {
				qihooPayCallback.onPayFail(-1,
						"支付失败，AccessToken已失效，请重新登录");
			}
			return;
		}

		if (!isQTValid) {
			if (qihooPayCallback != null) {
				qihooPayCallback.onPayFail(-2, "支付失败，QT已失效，请重新登录");
			}
			return;
		}

		if (null == mActivity) {
			if (qihooPayCallback != null) {
				qihooPayCallback.onPayFail(-3, "支付失败，尚未初始化");
			}
			return;
		}

		// The integer amount becomes a string, e.g. 600 becomes "600", because the order and the
		// bundle both store amounts as strings.
		final QihooPayInfo payInfo = getQihooPayInfo(productId, productName,
				moneyAmount + "");

		Intent intent = getPayIntent(payInfo);

		PayIDispatcherCallback callback = new PayIDispatcherCallback(
				qihooPayCallback, payInfo);// 回调
		Matrix.invokeActivity(mActivity, intent, callback);
	}

	/**
	 * Builds the order from the three caller values plus fixed fields. The Qihoo user id comes
	 * from the last successful login and also serves as the app user id.
	 */
	private QihooPayInfo getQihooPayInfo(String productId, String productName,
			String  moneyAmount) {
		String qihooUserId = null;
		if (null != mQihooUserInfo) {
			qihooUserId = mQihooUserInfo.getId();
		}

		QihooPayInfo qihooPayInfo = new QihooPayInfo();
		qihooPayInfo.setProductId(productId);
		qihooPayInfo.setProductName(productName);
		qihooPayInfo.setMoneyAmount(moneyAmount);// 支付金额
		qihooPayInfo.setQihooUserId(qihooUserId);// 360账号的qihooUserId
		qihooPayInfo.setExchangeRate("1");// 游戏币的兑换比例
		qihooPayInfo.setNotifyUri("http://pay.example:8998/PayCallback");// 支付结果通知地址

		// Needs a string resource named app_name in the Activity's package. Without one,
		// getIdentifier yields 0 and getString then throws Resources.NotFoundException.
		int appNameId = mActivity.getResources().getIdentifier("app_name",
				"string", mActivity.getPackageName());
		qihooPayInfo.setAppName(mActivity.getString(appNameId));
		qihooPayInfo.setAppUserName("AppUserName");// 游戏角色名

		qihooPayInfo.setAppUserId(qihooUserId);// 游戏角色ID

		qihooPayInfo.setAppExt1("appExt1");// 应用级扩展参数
		qihooPayInfo.setAppExt2("appExt2");// 应用级扩展参数
		qihooPayInfo.setAppOrderId("");// 应用订单号
		return qihooPayInfo;
	}

	/**
	 * Copies every order field into a bundle under function code 1025. doSdkLoginOnPay reuses it
	 * to resend an order after re-login.
	 */
	protected Intent getPayIntent(QihooPayInfo pay) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", mIsLandScape);
		if (null != pay.getAppUserId()) {
			bundle.putString("qihoo_user_id",
					pay.getQihooUserId());
		}

		bundle.putString("amount", pay.getMoneyAmount());
		bundle.putString("product_name", pay.getProductName());
		bundle.putString("product_id", pay.getProductId());
		bundle.putString("notify_uri", pay.getNotifyUri());
		bundle.putString("app_name", pay.getAppName());
		bundle.putString("app_user_name", pay.getAppUserName());
		bundle.putString("app_user_id", pay.getAppUserId());
		bundle.putString("app_ext_1", pay.getAppExt1());
		bundle.putString("app_ext_2", pay.getAppExt2());
		bundle.putString("app_order_id", pay.getAppOrderId());

		bundle.putInt("function_code", 1025);

		// configuration ui
		bundle.putString("ui_background_pictrue", "");

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * QihooLoginCallback login result callback
	 */
	public interface QihooLoginCallback {
		public void onLoginSuccess(String reason);

		public void onLoginFail(String reason);

		public void onLoginCancel(String reason);
	}


	/**
	 * QihooExitCallback exit result callback
	 */
	public interface QihooExitCallback {
		public void onConfirmExit();

		public void onCancelExit();
	}

	/**
	 * QihooPayCallback pay result callback
	 */
	public interface QihooPayCallback {
		public void onPaySuccess(int resultCode, String resultMsg);

		public void onPayFail(int error, String reason);

		public void onPayCancel(int error, String reason);
	}

	/**
	 * A reply counts as a cancel only when it parses as JSON and its errno is -1 or absent, since
	 * optInt defaults to -1; {"errno":0} is not a cancel. Unparsable data returns false and falls
	 * through to token parsing, which then fails.
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject json = new JSONObject(data);

			int errno = json.optInt("errno", -1);
			if (-1 == errno) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	// app invoke the callback.
	private class LoginIDispatcherCallback implements IDispatcherCallback {
		QihooLoginCallback mQihooLoginCallback;

		LoginIDispatcherCallback(QihooLoginCallback qihooLoginCallback) {
			mQihooLoginCallback = qihooLoginCallback;
		}

		public void onFinished(String data) {

			if (isCancelLogin(data)) {
				if (mQihooLoginCallback != null) {
					mQihooLoginCallback.onLoginCancel("取消登录");
				}
				return;
			}
			Log.d(TAG, "LoginCallback, data is " + data);
			// The token is read from data.access_token. For example,
			// {"errno":0,"data":{"access_token":"abc"}} goes on to getUserInfo with "abc".
			String accessToken = parseAccessTokenFromLoginResult(data);
			if (!TextUtils.isEmpty(accessToken)) {
				getUserInfo(accessToken, mQihooLoginCallback);
			} else {
				if (mQihooLoginCallback != null) {
					mQihooLoginCallback.onLoginFail("登录失败，获取AccessToken失败");
				}
				Log.d(TAG, "get access_token failed!");
			}
		}
	};

	private class ExitIDispatcherCallback implements IDispatcherCallback {
		QihooExitCallback mQihooExitCallback;

		ExitIDispatcherCallback(QihooExitCallback qihooExitCallback) {
			mQihooExitCallback = qihooExitCallback;
		}

		public void onFinished(String data) {
			try {
				JSONObject json = new JSONObject(data);
				// Only which 0 and 2 reach the caller. Any other value, a missing key (read as -1)
				// or unparsable JSON calls neither exit callback.
				int which = json.optInt("which", -1);
				String label = json.optString("label");
				Log.d(TAG, "按钮标识：" + which + "，按钮描述:" + label);
				if (which == 0) {// 取消退出
					if (mQihooExitCallback != null) {
						mQihooExitCallback.onCancelExit();
					}
				} else if (which == 2) {// 确认退出
					if (mQihooExitCallback != null) {
						mQihooExitCallback.onConfirmExit();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Keeps the order it was created for, so an auth failure can trigger a login and resend the
	 * same product and amount.
	 */
	protected class PayIDispatcherCallback implements IDispatcherCallback {
		QihooPayCallback mQihooPayCallback = null;
		QihooPayInfo mPayInfo = null;

		PayIDispatcherCallback(QihooPayCallback qihooPayCallback,
				QihooPayInfo payInfo) {
			mQihooPayCallback = qihooPayCallback;
			mPayInfo = payInfo;
		}

		/**
		 * Acts only when mPayInfo is non-null. The retry's callback is built with a null order, so
		 * a second auth failure on the retry is reported to the caller but starts no further
		 * login.
		 */
		void doSdkLoginOnPay() {
			if (null != mPayInfo) {
				doSdkLogin(new QihooLoginCallback() {

					@Override
					public void onLoginSuccess(String reason) {
						// Rebuilding the order through getQihooPayInfo picks up the user id stored
						// by the login that just succeeded.
						QihooPayInfo payInfo = getQihooPayInfo(
								mPayInfo.getProductId(),
								mPayInfo.getProductName(),
								mPayInfo.getMoneyAmount());
						Intent intent = getPayIntent(payInfo);
						PayIDispatcherCallback callback = new PayIDispatcherCallback(
								mQihooPayCallback, null);
						Matrix.invokeActivity(mActivity, intent, callback);
					}

					@Override
					public void onLoginFail(String reason) {
					}

					@Override
					public void onLoginCancel(String reason) {
					}
				});
			}
		}

		public void onFinished(String data) {
			// A null or empty reply returns without calling any pay callback.
			if (TextUtils.isEmpty(data)) {
				return;
			}

			try {
				JSONObject jsonRes = new JSONObject(data);
				// error_code is checked first; errno is consulted only when error_code is absent,
				// and a reply with neither key fails with -10.
				if (jsonRes.has("error_code")) {// 正常返回
					int error_code = jsonRes.getInt("error_code");
					switch (error_code) {
					case 0:
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPaySuccess(error_code, "支付成功");
						}
						break;
					case 1:
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayFail(error_code, "支付失败");
						}
						break;
					case -1:
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayCancel(error_code, "支付取消");
						}
						break;
					case -2:
						// Code -2 sets both static flags back to true before reporting failure, so
						// the next doSdkPay passes its guards.
						isAccessTokenValid = true;
						isQTValid = true;
						String error_msg = jsonRes.optString("error_msg");
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayFail(error_code, "支付失败,状态码:"
									+ error_code + ", 状态描述：" + error_msg);
						}
						break;

					case 4009911:
						// QT失效,需要重新登录账号
						isQTValid = false;
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayFail(error_code, "支付失败，QT已失效，请重新登录");
							// The re-login sits inside the null check, so it starts only when the
							// caller supplied a callback.
							doSdkLoginOnPay();
						}
						break;

					case 4010201:
						// Token失效,需要重新登录账号
						isAccessTokenValid = false;
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayFail(error_code,
									"支付失败，AccessToken已失效，请重新登录");
							doSdkLoginOnPay();
						}
						break;

					default:
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayFail(error_code, "支付失败");
						}
						break;
					}
				} else if (jsonRes.has("errno")) {// 异常返回，
					int errno = jsonRes.getInt("errno");
					switch (errno) {
					case -100:
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayFail(errno, "请先登录360账号");
							// Errno -100 fails the payment and, like the token codes, starts a
							// login that resends the order.
							doSdkLoginOnPay();
						}
						break;
					default:
						if (mQihooPayCallback != null) {
							mQihooPayCallback.onPayFail(errno, "支付失败");
						}
						break;
					}
				} else {
					if (mQihooPayCallback != null) {
						mQihooPayCallback.onPayFail(-10, "支付失败，严重错误！！接口返回数据格式错误！！");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A non-numeric error_code or errno makes getInt throw, which is reported with the
				// same -10 code as a reply missing both keys.
				if (mQihooPayCallback != null) {
					mQihooPayCallback.onPayFail(-10, "支付失败，严重错误！！接口返回数据格式错误！！");
				}
			}

		}
	};

	/**
	 * Static, so every instance shares them. Codes 4009911 and 4010201 clear them, and error_code
	 * -2 or a new login sets them back to true.
	 */
	protected static boolean isAccessTokenValid = true; // Token状态：true合法
	protected static boolean isQTValid = true; // QT状态:true 合法

	/**
	 * Login options go in as plain extras rather than a bundle. getSwitchAccountIntent sets the
	 * same options but with function code 258.
	 */
	private Intent getLoginIntent() {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("screen_orientation", mIsLandScape);
		intent.putExtra("function_code", 257);
		// show the close icon
		intent.putExtra("login_show_close_icon", true);
		// support offline
		intent.putExtra("support_offline", true);
		// 设置是否需要记住账号按钮
        intent.putExtra("show_autologin_switch", true);

		intent.putExtra("hide_wellcom", true);

		intent.putExtra("ui_background_pictrue", "");
		intent.putExtra("ui_background_picture_in_assets", "");
		// Optional flag, support auto login
		intent.putExtra("autologin_noui", false);
		intent.putExtra("show_dlg_on_failed_autologin", false);
		// function code
		intent.putExtra("function_code", 257);

		return intent;
	}

	private Intent getSwitchAccountIntent() {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("screen_orientation", mIsLandScape);
		// function code
		intent.putExtra("function_code", 258);

		// show the close icon
		intent.putExtra("login_show_close_icon", true);
		intent.putExtra("support_offline", true);
		// 设置是否需要记住账号按钮
        intent.putExtra("show_autologin_switch", true);

		intent.putExtra("hide_wellcom", true);

		// configuration ui
		intent.putExtra("ui_background_pictrue", "");
		intent.putExtra("ui_background_picture_in_assets", "");
		// Optional flag, support auto login
		intent.putExtra("autologin_noui", false);
		intent.putExtra("show_dlg_on_failed_autologin", false);

		return intent;
	}

	/**
	 * Shows a cancelable progress dialog while QihooUserInfoTask asks the app server, using the
	 * access token and the Matrix app key. Cancelling the dialog cancels the task and reports a
	 * login cancel. A reply dismisses the dialog and reports success only for non-null, valid user
	 * info.
	 */
	private void getUserInfo(String accessToken,
			final QihooLoginCallback qihooLoginCallback) {
		QihooUserInfoTask userInfoTask = QihooUserInfoTask.newInstance();
		final ProgressDialog progress = ProgressUtil.show(mActivity, "正在获取用户信息",
				"正在请求应用服务器,请稍候……");
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != userInfoTask) {
					userInfoTask.doCancel();
				}

				if (null != qihooLoginCallback) {
					qihooLoginCallback.onLoginCancel("取消登录");
				}
			}
		});
		userInfoTask.doRequest(mActivity, accessToken,
				Matrix.getAppKey(mActivity), new QihooUserInfoListener() {
					public void onGotUserInfo(QihooUserInfo userInfo) {
						progress.dismiss();
						if ((userInfo == null) || (!userInfo.isValid())) {
							mQihooUserInfo = null;
							if (null != qihooLoginCallback) {
								qihooLoginCallback.onLoginFail("登录失败，获取用户信息失败");
							}
							return;
						}

						// Storing the user and setting both flags true is what lets later payments
						// pass doSdkPay's guards and carry this user's id.
						mQihooUserInfo = userInfo;
						isAccessTokenValid = true;
						isQTValid = true;

						if (null != qihooLoginCallback) {
							qihooLoginCallback.onLoginSuccess("登录成功");
						}
					}
				});
	}

	/**
	 * Returns null on any parse error or missing key. onFinished treats null like an empty token
	 * and reports a login failure.
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		try {
			JSONObject data = new JSONObject(loginRes);
			return data.getJSONObject("data").getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
