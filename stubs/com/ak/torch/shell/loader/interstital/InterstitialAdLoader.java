/*
 * Plain stand-in for the Torch ad SDK's interstitial: loadAds shows a placeholder dialog.
 */
package com.ak.torch.shell.loader.interstital;

import android.app.Activity;
import android.graphics.Color;

import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.shell.TorchAd;

public class InterstitialAdLoader {
	private final Activity mActivity;
	private final InterstitialAdListener mListener;

	public InterstitialAdLoader(Activity activity, InterstitialAdListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void loadAds() {
		TorchAd.post(new Runnable() {
			@Override
			public void run() {
				mListener.onAdLoadSuccess();
				TorchAd.showDialog(mActivity, "AD", Color.rgb(230, 81, 0), new Runnable() {
					@Override
					public void run() {
						mListener.onAdClose();
					}
				});
				mListener.onAdShow();
			}
		});
	}
}
