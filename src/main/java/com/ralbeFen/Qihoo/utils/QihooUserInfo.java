package com.ralbeFen.Qihoo.utils;

import org.json.JSONObject;

/**
 * The 360 user that the game's app server gives for an access token.
 */
public class QihooUserInfo {
	private final String id;

	QihooUserInfo(JSONObject json) {
		id = json.optString("id", null);
	}

	public String getId() {
		return id;
	}

	/**
	 * A user with an id.
	 */
	public boolean isValid() {
		return id != null && id.length() > 0;
	}
}
