/*
 * Connects a payment SDK to the shared pay framework. init loads fee data and initializes QihooApi
 * once. It also registers two callbacks with PayManager: one shows the SDK quit dialog on exit,
 * and one resubmits a payment as a second attempt. pay looks up the fee item by id and price and
 * fills in its code and description. It then calls doSdkPay and maps the SDK's success, fail or
 * cancel to results 0, 1 or 2 before calling onPayFinish.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.ralbeFen.Qihoo.QihooApi;

public class QihooAgent extends BasePayAgent {
    private static final String TAG = "QihooAgent";
    public static final int PAYTYPE = 103;
    public static final int PAYATTR = 3;

    @Override
    public int getPayType() {
        return PAYTYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }
    @Override
    public String getFeeInfoFileName() {
        return "feedata_360.xml";
    }

    @Override
    public boolean init(final Activity activity) {
        // Returning early keeps a repeated init from registering the PayManager callbacks a second
        // time.
        if(isInited()){
            return true;
        }
        initFeeInfo(activity);
        QihooApi.getInstance().init(activity);
        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                QihooApi.getInstance().doSdkQuit(new QihooApi.QihooExitCallback() {
                    @Override
                    public void onConfirmExit() {
                        // On confirm, the exit goes through the CM exit flow when that flow is
                        // enabled and is confirmed directly otherwise. onCancelExit does nothing,
                        // so the game keeps running.
                        if(PayManager.getInstance().isOpenCMExitGameCallback()) {
                            PayManager.getInstance().openCmExitGame();
                        }else {
                            PayManager.getInstance().onConfirmExitGame();
                        }
                    }
                    @Override
                    public void onCancelExit() {

                    }
                });
            }
        });

        PayManager.getInstance().setSecondPay(2);
        PayManager.getInstance().setPaySecondCallback(new PayManager.PaySecondCallback() {
            @Override
            public void onPay(PayParams payParams) {
                // Builds a fresh PayParams from the context, id, price and description, with pay
                // times set to 2. It goes back through pay, so the fee lookup and pay code are
                // redone rather than copied.
                PayParams secondPayParams = new PayParams();
                secondPayParams.setContext(payParams.getContext());
                secondPayParams.setPayId(payParams.getPayId());
                secondPayParams.setPayPrice(payParams.getPayPrice());
                secondPayParams.setPayDesc(payParams.getPayDesc());
                secondPayParams.setPayTimes(2);
                secondPayParams.setPayAgent(QihooAgent.this);
                pay(activity, secondPayParams);
            }
        });
        // Called only after both PayManager callbacks are in place.
        onInitFinish();
        return true;
    }

    @Override
    public void pay(final Activity activity, final PayParams payParams) {
        // A pay before init is reported at once with result -2, and the SDK is never called.
        if(!isInited()){
            payParams.setPayResult(-2);
            onPayFinish(payParams);
            return;
        }
        final int payId=payParams.getPayId();
        final int payPrice=payParams.getPayPrice();
        // The item is matched on both id and price, so an id with an unlisted price finds nothing.
        FeeInfo.FeeItem feeItem=mFeeInfo.getFeeItem(payId,payPrice);

        // When no fee item matches, the method returns without calling the SDK or onPayFinish.
        if(feeItem != null) {
            final String payDesc=feeItem.getDesc();
            payParams.setPayCode(feeItem.getCode());
            payParams.setPayDesc(payDesc);
            // The numeric pay id is sent as a string, and the price is passed unchanged. Each
            // callback stores the SDK reason and error code (as text) before finishing.
            QihooApi.getInstance().doSdkPay("" + payId, payDesc, payPrice, new QihooApi.QihooPayCallback() {
                @Override
                public void onPaySuccess(final int errorCode, final String reason) {
                    payParams.setPayResult(0);
                    payParams.setReason(reason);
                    payParams.setReasonCode("" + errorCode);
                    onPayFinish(payParams);

                }
                @Override
                public void onPayFail(final int errorCode, final String reason) {
                    payParams.setPayResult(1);
                    payParams.setReason(reason);
                    payParams.setReasonCode("" + errorCode);
                    onPayFinish(payParams);
                }
                @Override
                public void onPayCancel(final int errorCode, final String reason) {
                    payParams.setPayResult(2);
                    payParams.setReason(reason);
                    payParams.setReasonCode("" + errorCode);
                    onPayFinish(payParams);
                }
            });
        }
    }
}
