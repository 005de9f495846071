package com.ralbeFen.Qihoo.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
	/**
	 * Shows a progress dialog that the user can cancel.
	 */
	public static ProgressDialog show(Context context, String title, String message) {
		return ProgressDialog.show(context, title, message, true, true);
	}
}
