/*
 * Plain stand-in for the Torch ad SDK's rewarded video: a placeholder dialog, and the video ends as
 * soon as it plays. Without a connected network the load fails.
 */
package com.ak.torch.shell.loader.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.TorchAd;

public class RwdVdAdLoader {
	private final Activity mActivity;
	private final RwdVdAdListener mListener;
	private boolean mReady = false;

	public RwdVdAdLoader(Activity activity, RwdVdAdListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void loadAds() {
		NetworkInfo network = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		TorchAd.post(new Runnable() {
			@Override
			public void run() {
				if (!online) {
					mListener.onAdLoadFailed(-1, "no network");
					return;
				}
				mReady = true;
				mListener.onAdLoadSuccess();
			}
		});
	}

	public boolean isReady() {
		return mReady;
	}

	public void show() {
		mReady = false;
		TorchAd.showDialog(mActivity, "VIDEO", Color.rgb(21, 101, 192), new Runnable() {
			@Override
			public void run() {
				mListener.onAdClose();
			}
		});
		TorchAd.post(new Runnable() {
			@Override
			public void run() {
				mListener.onAdVideoPlay();
				mListener.onAdVideoStop();
			}
		});
	}
}
