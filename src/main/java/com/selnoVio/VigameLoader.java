/*
 * Static hooks for the application and activity lifecycle, of which only create and destroy do
 * anything. Create stores the activity. Destroy clears it only when it is the stored one, so a new
 * activity created before the old one is destroyed stays current.
 */
package com.selnoVio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Takes the lifecycle steps of the application and its activity, and keeps the current activity for
 * the modules whose init takes no arguments.
 */
public class VigameLoader {
	private static Activity sActivity = null;

	public static void applicationAttachBaseContext(Application application, Context base) {
	}

	public static void applicationOnCreate(Application application) {
	}

	public static void activityOnCreate(Activity activity) {
		sActivity = activity;
	}

	public static void activityOnDestroy(Activity activity) {
		if (sActivity == activity) {
			sActivity = null;
		}
	}

	public static void activityOnResume(Activity activity) {
	}

	public static void activityOnPause(Activity activity) {
	}

	public static void activityOnWindowFocusChanged(Activity activity, boolean hasFocus) {
	}

	public static void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static void activityOnRestart(Activity activity) {
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static boolean isScreenPortrait() {
		// This needs a current activity. Before any activityOnCreate, or after the stored activity
		// is destroyed, sActivity is null and this line throws NullPointerException.
		return sActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
