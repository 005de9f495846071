/*
 * Replacement of the vigame SDK's native pay core, which can't be had: it hands each call on to the
 * pay framework (PayManager).
 */
package com.vigame.pay;

import com.lanreLio.PayManager;
import com.selnoVio.VigameLoader;

public class PayNative {
	public static void init() {
		PayManager.getInstance().init(VigameLoader.getActivity());
	}

	public static void setGameExitCallback(Runnable callback) {
		PayManager.getInstance().setGameExitCallback(callback);
	}

	public static void setPayResultCallback(PayManager.PayCallback callback) {
		PayManager.getInstance().setPayResultCallback(callback);
	}

	public static void openExitGame() {
		PayManager.getInstance().openExitGame();
	}
}
