/*
 * Replacement of the vigame SDK's native ad core, which can't be had: it hands each call on to the
 * ad framework (ADManager).
 */
package com.vigame.ad;

import com.norneVio.ADManager;
import com.selnoVio.VigameLoader;

public class ADNative {
	public static void init() {
		ADManager.getInstance().init(VigameLoader.getActivity());
	}

	public static void setAdResultCallback(ADManager.AdParamCallback callback) {
		ADManager.getInstance().setAdParamCallback(callback);
	}

	public static void openAd(String name) {
		ADManager.getInstance().openAd(name);
	}

	public static void closeAd(String name) {
		ADManager.getInstance().closeAd(name);
	}

	public static boolean isAdReady(String name) {
		return ADManager.getInstance().isAdReady(name);
	}

	public static int getVideoLimitOpenNum() {
		return ADManager.getInstance().getVideoLimitOpenNum();
	}

	public static boolean isAdBeOpenInLevel(String module, int dayPlayNum) {
		return ADManager.getInstance().isAdBeOpenInLevel(module, dayPlayNum);
	}
}
