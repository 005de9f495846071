package com.ralbeFen.Qihoo.utils;

public interface QihooUserInfoListener {
	/**
	 * userInfo is null where the request or its answer failed.
	 */
	void onGotUserInfo(QihooUserInfo userInfo);
}
