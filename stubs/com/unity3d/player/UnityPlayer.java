/*
 * Stand-in for the Unity engine, which is not part of this project: the player's view is a plain
 * placeholder that shows, and each message to Unity is only logged (tag "Unity").
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(34, 34, 51));
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
