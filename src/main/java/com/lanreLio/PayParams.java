package com.lanreLio;

/**
 * One payment: what the game asks for, the agent that pays it and the result that comes back.
 * Results are 0 for success, 1 for failure, 2 for cancel and -2 for an agent that is not inited.
 */
public class PayParams {
	private int mPayId;
	private int mPayPrice;
	private String mPayDesc;
	private String mPayCode;
	private String mContext;
	private int mPayResult;
	private String mReason;
	private String mReasonCode;
	private int mPayTimes = 1;
	private BasePayAgent mPayAgent;

	public int getPayId() {
		return mPayId;
	}

	public void setPayId(int payId) {
		mPayId = payId;
	}

	public int getPayPrice() {
		return mPayPrice;
	}

	public void setPayPrice(int payPrice) {
		mPayPrice = payPrice;
	}

	public String getPayDesc() {
		return mPayDesc;
	}

	public void setPayDesc(String payDesc) {
		mPayDesc = payDesc;
	}

	public void setPayCode(String payCode) {
		mPayCode = payCode;
	}

	public String getContext() {
		return mContext;
	}

	public void setContext(String context) {
		mContext = context;
	}

	public int getPayResult() {
		return mPayResult;
	}

	public void setPayResult(int payResult) {
		mPayResult = payResult;
	}

	public void setReason(String reason) {
		mReason = reason;
	}

	public void setReasonCode(String reasonCode) {
		mReasonCode = reasonCode;
	}

	public int getPayTimes() {
		return mPayTimes;
	}

	public void setPayTimes(int payTimes) {
		mPayTimes = payTimes;
	}

	public void setPayAgent(BasePayAgent payAgent) {
		mPayAgent = payAgent;
	}

	@Override
	public String toString() {
		return "id=" + mPayId + " price=" + mPayPrice + " code=" + mPayCode + " result=" + mPayResult
				+ " reasonCode=" + mReasonCode + " reason=" + mReason + " payTimes=" + mPayTimes;
	}
}
