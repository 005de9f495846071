/*
 * Plain stand-in for the vigame SDK's notice: the notice address is the app's meta-data entry
 * "notice_url", and open() shows it with ACTION_VIEW from the loader's current activity.
 */
package com.vigame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.selnoVio.VigameLoader;

public class Notice {
	public static String getUrl() {
		Activity activity = VigameLoader.getActivity();
		try {
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return metaData.getString("notice_url", "");
		} catch (Exception e) {
			return "";
		}
	}

	public static void open() {
		VigameLoader.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl())));
	}
}
