/*
 * Each doRequest sends one GET request on a new thread, carrying the token and app key as
 * URL-encoded query parameters. The JSON answer is turned into a QihooUserInfo and posted to the
 * listener on the main thread, and any failure gives null. doCancel only drops the callback: the
 * request itself still runs to its end.
 */
package com.ralbeFen.Qihoo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the game's app server, off the main thread, for the user of a 360 access token. Its address
 * is the string setting qihoo_user_info_url.
 */
public class QihooUserInfoTask {
	private static final String TAG = "QihooUserInfoTask";

	/**
	 * The field is volatile because doCancel writes it on the calling thread while the posted
	 * runnable reads it on the main thread.
	 */
	private volatile boolean mCancelled = false;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, final String accessToken, final String appKey,
			final QihooUserInfoListener listener) {
		// The address is resolved by name on the caller's thread. If no such string resource
		// exists, getString throws there, before any thread is started.
		final String serverUrl = context.getString(context.getResources().getIdentifier(
				"qihoo_user_info_url", "string", context.getPackageName()));
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final QihooUserInfo userInfo = request(serverUrl, accessToken, appKey);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The flag is checked when the result is delivered, so a cancel that comes
						// after the answer but before this runnable runs still drops the result.
						if (!mCancelled) {
							listener.onGotUserInfo(userInfo);
						}
					}
				});
			}
		}).start();
	}

	public void doCancel() {
		mCancelled = true;
	}

	private static QihooUserInfo request(String serverUrl, String accessToken, String appKey) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(serverUrl + "?token=" + URLEncoder.encode(accessToken, "UTF-8")
					+ "&appkey=" + URLEncoder.encode(appKey, "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			// The connect and read steps can each wait up to 10,000 ms before they throw, and a
			// throw gives null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			// A body that is not a JSON object throws and gives null. A JSON object without an id
			// still gives a user info object, but its isValid returns false.
			return new QihooUserInfo(new JSONObject(out.toString("UTF-8")));
		} catch (Exception e) {
			Log.d(TAG, "user info request failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
