/*
 * Plain stand-in for the Torch ad SDK's banner: a placeholder view in the given container.
 */
package com.ak.torch.shell.loader.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.shell.TorchAd;

public class BannerAdLoader {
	private final Activity mActivity;
	private final FrameLayout mContainer;
	private final BannerAdListener mListener;
	private View mView;

	public BannerAdLoader(Activity activity, FrameLayout container, BannerAdListener listener) {
		mActivity = activity;
		mContainer = container;
		mListener = listener;
	}

	public void loadAds() {
		mView = TorchAd.placeholder(mActivity, "AD", Color.rgb(46, 125, 50));
		mContainer.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TorchAd.post(new Runnable() {
			@Override
			public void run() {
				mListener.onAdLoadSuccess();
				mListener.onAdShow();
			}
		});
	}

	public void destroy() {
		mContainer.removeView(mView);
	}
}
