/*
 * Replacement of the vigame SDK's native core, which can't be had: it only logs what the core is
 * told.
 */
package com.vigame;

import android.util.Log;

public class CoreNative {
	private static final String TAG = "CoreNative";

	public static void init() {
		Log.i(TAG, "init");
	}

	public static void gameExit() {
		Log.i(TAG, "gameExit");
	}
}
