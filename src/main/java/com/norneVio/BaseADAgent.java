/*
 * Base of the ad agents. init stores the activity, and a subclass calls onInitFinish when it is
 * ready. That call makes ADManager load the source and then each configured position through the
 * load methods, and later ADManager opens and closes ads by the position's type.
 */
package com.norneVio;

import android.app.Activity;

/**
 * The base of an ad agent. ADManager loads the agent's source and positions once the agent reports
 * onInitFinish.
 */
public abstract class BaseADAgent {
	protected Activity mActivity;

	/**
	 * ADManager does not look at the returned value. An override must still set mActivity, here or
	 * through super, because this is the only place that sets it.
	 */
	public boolean init(Activity activity) {
		mActivity = activity;
		return true;
	}

	public void onInitFinish() {
		ADManager.getInstance().onAgentInitFinish(this);
	}

	public abstract String getAgentName();

	public abstract void loadAdSource(ADSourceParam sourceParam);

	public abstract void loadSplash(ADParam adParam);

	public abstract void openSplash(ADParam adParam);

	public abstract void loadIntersitial(ADParam adParam);

	public abstract void openIntersitial(ADParam adParam);

	public abstract void closeIntersitial(ADParam adParam);

	public abstract void loadBanner(ADParam adParam);

	public abstract void openBanner(ADParam adParam);

	public abstract void closeBanner(ADParam adParam);

	public abstract void loadVideo(ADParam adParam);

	public abstract void openVideo(ADParam adParam);

	public abstract void closeVideo(ADParam adParam);

	public abstract void loadOfferWall(ADParam adParam);

	public abstract void openOfferWall(ADParam adParam);
}
