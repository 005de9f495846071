package com.norneVio;

import android.util.Log;

/**
 * One ad item of a position. Each status change and open result is reported to ADManager, which
 * hands it to the app's callback.
 */
public class ADParam {
	public static final int ADItemStaus_Null = 0;
	public static final int ADItemStaus_LoadSuccess = 1;
	public static final int ADItemStaus_LoadFail = 2;
	public static final int ADItemStaus_Opened = 3;
	public static final int ADItemStaus_Closed = 4;

	public static final int ADOpenResult_Success = 0;
	public static final int ADOpenResult_Fail = 1;

	private static int sNextId = 1;

	private final int mId = sNextId++;
	private final String mPositionName;
	private final String mType;
	private final String mCode;
	private int mStatus = ADItemStaus_Null;

	public ADParam(String positionName, String type, String code) {
		mPositionName = positionName;
		mType = type;
		mCode = code;
	}

	public int getId() {
		return mId;
	}

	public String getPositionName() {
		return mPositionName;
	}

	public String getType() {
		return mType;
	}

	public String getCode() {
		return mCode;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatusLoadSuccess() {
		setStatus(ADItemStaus_LoadSuccess);
	}

	public void setStatusLoadFail() {
		setStatus(ADItemStaus_LoadFail);
	}

	public void setStatusOpened() {
		setStatus(ADItemStaus_Opened);
	}

	public void setStatusClosed() {
		setStatus(ADItemStaus_Closed);
	}

	private void setStatus(int status) {
		mStatus = status;
		ADManager.getInstance().onStatusChanged(this, status);
	}

	public void openSuccess() {
		ADManager.getInstance().onOpenResult(this, ADOpenResult_Success);
	}

	public void openFail() {
		ADManager.getInstance().onOpenResult(this, ADOpenResult_Fail);
	}

	/**
	 * The app's callback has no click method, so a click is only logged.
	 */
	public void onClicked() {
		Log.d("ADParam", "onClicked:" + mPositionName);
	}
}
