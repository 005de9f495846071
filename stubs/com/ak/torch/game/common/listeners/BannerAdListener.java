/*
 * Plain stand-in for the Torch ad SDK, an ad service that is not part of this project.
 */
package com.ak.torch.game.common.listeners;

public interface BannerAdListener {
	void onAdLoadSuccess();

	void onAdLoadFailed(int errCode, String err);

	void onAdClick();

	void onAdShow();

	void onAdClose();
}
