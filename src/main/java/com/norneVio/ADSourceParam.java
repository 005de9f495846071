package com.norneVio;

/**
 * The ad source that an agent loads: its app id.
 */
public class ADSourceParam {
	private final String mAppId;

	public ADSourceParam(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}
}
