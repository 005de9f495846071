/*
 * Plain stand-in for 360's game SDK (sign-in, exit and billing), a service that is not part of
 * this project. It answers each intent by its function_code: sign-in gives a new access token, exit
 * asks in a plain dialog, and pay answers unpaid (a failed payment). Answers come after the call has
 * returned, posted to the main looper.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.UUID;

public class Matrix {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/** Whether a payment succeeds. Only code among the tests sets it. */
	static boolean sPaid = false;

	public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean debug) {
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
		switch (intent.getIntExtra("function_code", 0)) {
		case 257:
		case 258:
			answer(callback, "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}");
			break;
		case 1025:
			answer(callback, sPaid ? "{\"error_code\":0}" : "{\"error_code\":1,\"error_msg\":\"unpaid\"}");
			break;
		case 2050:
			new AlertDialog.Builder(context).setMessage("Exit the game?")
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onFinished("{\"which\":0,\"label\":\"cancel\"}");
						}
					}).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.onFinished("{\"which\":2,\"label\":\"exit\"}");
						}
					}).show();
			break;
		}
	}

	private static void answer(final IDispatcherCallback callback, final String data) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFinished(data);
			}
		});
	}

	/**
	 * The app key: the app's meta-data entry "qihoo_app_key".
	 */
	public static String getAppKey(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("qihoo_app_key");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
