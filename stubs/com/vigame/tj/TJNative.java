/*
 * Plain stand-in for the vigame SDK's analytics: each event is logged (tag "TJNative") with its
 * label or its parameters.
 */
package com.vigame.tj;

import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

public class TJNative {
	private static final String TAG = "TJNative";

	public static void init() {
		Log.i(TAG, "init");
	}

	public static void event(String name) {
		Log.i(TAG, "event " + name);
	}

	public static void event(String name, String label) {
		Log.i(TAG, "event " + name + " label=" + label);
	}

	public static void event(String name, HashMap<String, String> params) {
		Log.i(TAG, "event " + name + " " + new TreeMap<String, String>(params));
	}
}
