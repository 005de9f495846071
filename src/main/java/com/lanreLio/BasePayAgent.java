package com.lanreLio;

import android.app.Activity;

/**
 * The base of a pay agent: its fee data, its init state, and the results that it hands to
 * PayManager.
 */
public abstract class BasePayAgent {
	protected FeeInfo mFeeInfo;
	private boolean mInited = false;

	public abstract int getPayType();

	public abstract int getPayAttribute();

	public abstract String getFeeInfoFileName();

	public abstract boolean init(Activity activity);

	public abstract void pay(Activity activity, PayParams payParams);

	public boolean isInited() {
		return mInited;
	}

	protected void initFeeInfo(Activity activity) {
		mFeeInfo = new FeeInfo(activity, getFeeInfoFileName());
	}

	protected void onInitFinish() {
		mInited = true;
		PayManager.getInstance().onInitPayAgentFinish(this);
	}

	protected void onPayFinish(PayParams payParams) {
		PayManager.getInstance().onPayFinish(payParams);
	}
}
