/*
 * Plain stand-in for the Torch ad SDK, an ad service that is not part of this project. Its ads are
 * solid placeholders, and like an SDK it reports each event after the call that caused it has
 * returned (posted to the main looper).
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.loader.banner.BannerAdLoader;
import com.ak.torch.shell.loader.interstital.InterstitialAdLoader;
import com.ak.torch.shell.loader.rewardvideo.RwdVdAdLoader;

public class TorchAd {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void initSdk(Context context, String appId, boolean debug, boolean useTestAd) {
		Log.i("TorchAd", "initSdk " + appId);
	}

	public static BannerAdLoader getBannerAdLoader(Activity activity, String code, FrameLayout container,
			BannerAdListener listener) {
		return new BannerAdLoader(activity, container, listener);
	}

	public static InterstitialAdLoader getInterstitialAdLoader(Activity activity, String code,
			InterstitialAdListener listener) {
		return new InterstitialAdLoader(activity, listener);
	}

	public static RwdVdAdLoader getRwdVdAdLoader(Activity activity, String code, RwdVdAdListener listener,
			boolean landscape) {
		return new RwdVdAdLoader(activity, listener);
	}

	public static void post(Runnable event) {
		sHandler.post(event);
	}

	/**
	 * A solid block with a word on it, the placeholder of an ad.
	 */
	public static TextView placeholder(Context context, String word, int color) {
		TextView view = new TextView(context);
		view.setText(word);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(color);
		view.setMinHeight(120);
		return view;
	}

	/**
	 * A full-screen ad: a dialog that reports onClose once it is dismissed.
	 */
	public static Dialog showDialog(Activity activity, String word, int color, final Runnable onClose) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(placeholder(activity, word, color));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				onClose.run();
			}
		});
		dialog.show();
		return dialog;
	}
}
