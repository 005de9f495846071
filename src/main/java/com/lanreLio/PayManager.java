package com.lanreLio;

import android.app.Activity;
import android.util.Log;

import com.lanreLio.PayAgents.QihooAgent;

/**
 * Creates the app's pay agent and holds the callbacks of the game and of the agent: the exit flows,
 * the pay result and the second payment.
 */
public class PayManager {
	private static final String TAG = "PayManager";

	public interface PayCallback {
		void onPayFinish(PayParams p);

		void onInitPayAgentFinish(BasePayAgent b);
	}

	public interface PaySecondCallback {
		void onPay(PayParams payParams);
	}

	private static PayManager mInstance = null;

	private BasePayAgent mPayAgent = null;
	private Runnable mGameExitCallback = null;
	private Runnable mOpenExitGameCallback = null;
	private PayCallback mPayCallback = null;
	private PaySecondCallback mPaySecondCallback = null;
	private int mSecondPay = 0;

	public static PayManager getInstance() {
		if (null == mInstance) {
			mInstance = new PayManager();
		}
		return mInstance;
	}

	public void init(Activity activity) {
		mPayAgent = new QihooAgent();
		mPayAgent.init(activity);
	}

	public BasePayAgent getPayAgent() {
		return mPayAgent;
	}

	public void setGameExitCallback(Runnable callback) {
		mGameExitCallback = callback;
	}

	public void setPayResultCallback(PayCallback callback) {
		mPayCallback = callback;
	}

	public void setOpenExitGameCallback(Runnable callback) {
		mOpenExitGameCallback = callback;
	}

	/**
	 * Runs the agent's exit flow.
	 */
	public void openExitGame() {
		if (mOpenExitGameCallback != null) {
			mOpenExitGameCallback.run();
		}
	}

	/**
	 * Runs the game's exit callback.
	 */
	public void onConfirmExitGame() {
		if (mGameExitCallback != null) {
			mGameExitCallback.run();
		}
	}

	/**
	 * No China Mobile pay agent ships in this app, so no CM exit flow is on.
	 */
	public boolean isOpenCMExitGameCallback() {
		return false;
	}

	public void openCmExitGame() {
		onConfirmExitGame();
	}

	public void setSecondPay(int payTimes) {
		mSecondPay = payTimes;
	}

	public void setPaySecondCallback(PaySecondCallback callback) {
		mPaySecondCallback = callback;
	}

	void onInitPayAgentFinish(BasePayAgent agent) {
		if (mPayCallback != null) {
			mPayCallback.onInitPayAgentFinish(agent);
		}
	}

	/**
	 * A payment that did not succeed and has made fewer attempts than setSecondPay allows goes to
	 * the second-pay callback; every other result goes to the pay result callback.
	 */
	void onPayFinish(PayParams payParams) {
		Log.d(TAG, "onPayFinish " + payParams);
		if (payParams.getPayResult() != 0 && payParams.getPayTimes() < mSecondPay && mPaySecondCallback != null) {
			mPaySecondCallback.onPay(payParams);
		} else if (mPayCallback != null) {
			mPayCallback.onPayFinish(payParams);
		}
	}
}
