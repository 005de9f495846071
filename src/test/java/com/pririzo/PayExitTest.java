package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.lanreLio.PayAgents.QihooAgent;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayExitTest {
	AppActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		AdTest.idle();
	}

	/**
	 * Only id and price are set because fee items are looked up by that pair, as
	 * feeItemIsFoundByIdAndPrice shows: (1, 600) gives code 001.
	 */
	static PayParams params(int id, int price) {
		PayParams params = new PayParams();
		params.setPayId(id);
		params.setPayPrice(price);
		return params;
	}

	void pay(PayParams params) {
		PayManager.getInstance().getPayAgent().pay(activity, params);
		AdTest.idle();
	}

	static void setPaid(boolean paid) throws Exception {
		Field field = Matrix.class.getDeclaredField("sPaid");
		field.setAccessible(true);
		field.setBoolean(null, paid);
	}

	@Test
	public void backKeyShowsTheExitDialogAndCancelKeepsTheGame() {
		// A full press is sent, down and then up, before the latest alert dialog is fetched.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AdTest.idle();
		assertFalse(activity.isFinishing());
		assertFalse(AppTest.logs("CoreNative").contains("gameExit"));
	}

	@Test
	public void quitAppOpensTheExitAdAndExitFinishesTheActivity() {
		UBridge.QuitApp();
		AdTest.idle();
		assertEquals(AdTest.unity("callback_didCompleteAdWithTag"), AppTest.logs("Unity"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AdTest.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unpaidPaymentReachesTheCallbackAfterTheSecondAttempt() {
		pay(params(1, 600));
		List<String> results = AppTest.logs("PayManager");
		assertEquals(2, results.size());
		assertTrue(results.get(0), results.get(0).contains("code=001 result=1 reasonCode=1"));
		assertTrue(results.get(1), results.get(1).contains("result=1 reasonCode=1 reason=支付失败 payTimes=2"));
	}

	@Test
	public void paidPaymentReachesTheCallbackAtOnce() throws Exception {
		setPaid(true);
		try {
			// Here id 2 with price 1200 maps to fee code 002. A paid answer must give exactly one
			// line, with result 0.
			pay(params(2, 1200));
		} finally {
			setPaid(false);
		}
		List<String> results = AppTest.logs("PayManager");
		assertEquals(1, results.size());
		assertTrue(results.get(0), results.get(0).contains("id=2 price=1200 code=002 result=0 reasonCode=0"));
	}

	@Test
	public void paymentBeforeInitFailsWithMinusTwo() {
		PayParams params = params(1, 600);
		// A fresh QihooAgent that has not been initialized, rather than the one PayManager holds,
		// must set the pay result to -2.
		new QihooAgent().pay(activity, params);
		assertEquals(-2, params.getPayResult());
	}

	@Test
	public void feeItemIsFoundByIdAndPrice() {
		FeeInfo feeInfo = new FeeInfo(activity, "feedata_360.xml");
		assertEquals("001", feeInfo.getFeeItem(1, 600).getCode());
		assertEquals("去除广告", feeInfo.getFeeItem(2, 1200).getDesc());
		// A match needs both id and price: the right id with the wrong price, or an unknown id,
		// gives null.
		assertNull(feeInfo.getFeeItem(1, 1200));
		assertNull(feeInfo.getFeeItem(9, 600));
	}
}
