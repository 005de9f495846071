/*
 * Plain stand-in for the Torch ad SDK, an ad service that is not part of this project.
 */
package com.ak.torch.game.common.listeners;

public interface RwdVdAdListener {
	void onAdLoadSuccess();

	void onAdVideoPlay();

	void onAdVideoStop();

	void onAdLoadFailed(int errCode, String err);

	void onAdClick();

	void onAdClose();
}
