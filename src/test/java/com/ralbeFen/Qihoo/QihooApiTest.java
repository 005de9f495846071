package com.ralbeFen.Qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pririzo.AppActivity;
import com.ralbeFen.Qihoo.payment.QihooPayInfo;
import com.sun.net.httpserver.HttpServer;
import com.wb.hjqg.qihoo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class QihooApiTest {
	Activity activity;
	QihooApi api;
	final List<String> results = new ArrayList<String>();

	/** Records each pay and login result as "kind code" or "kind". */
	class Recorder implements QihooApi.QihooPayCallback, QihooApi.QihooLoginCallback {
		public void onPaySuccess(int code, String msg) { results.add("success " + code); }
		public void onPayFail(int code, String msg) { results.add("fail " + code); }
		public void onPayCancel(int code, String msg) { results.add("cancel " + code); }
		public void onLoginSuccess(String msg) { results.add("login"); }
		public void onLoginFail(String msg) { results.add("loginFail"); }
		public void onLoginCancel(String msg) { results.add("loginCancel"); }
	}

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		api = QihooApi.getInstance();
	}

	/**
	 * It runs at most 500 rounds of about 20 ms, roughly 10 s in all, and stops as soon as count
	 * results are present. On timeout it returns quietly, so the assertEquals that follows reports
	 * the shortfall.
	 */
	void idleUntil(int count) throws InterruptedException {
		for (int i = 0; i < 500 && results.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The app server's port, from the setting. */
	int serverPort() {
		return Uri.parse(activity.getString(R.string.qihoo_user_info_url)).getPort();
	}

	@Test
	public void payAnswerAskingForLoginLeadsToUserInfoAndARepeatedPayment() throws Exception {
		HttpServer server = AppServer.start(serverPort());
		try {
			QihooPayInfo payInfo = new QihooPayInfo();
			payInfo.setProductId("1");
			payInfo.setProductName("解锁全部关卡");
			payInfo.setMoneyAmount("600");
			// The api.new syntax binds this inner-class callback to this api instance.
			api.new PayIDispatcherCallback(new Recorder(), payInfo).onFinished("{\"errno\":-100}");
			idleUntil(2);
		} finally {
			server.stop(0);
		}
		assertEquals(Arrays.asList("fail -100", "fail 1"), results);
		assertTrue(api.mQihooUserInfo.isValid());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginEndsFailedWithoutUserInfoAndCancelledWithTheDialog() throws Exception {
		Method loginIntent = QihooApi.class.getDeclaredMethod("getLoginIntent");
		loginIntent.setAccessible(true);
		assertEquals(257, ((Intent) loginIntent.invoke(api)).getIntExtra("function_code", 0));

		// No server is listening on the port yet, and the test requires this login to end in
		// loginFail.
		api.doSdkLogin(new Recorder());
		idleUntil(1);
		assertEquals(Arrays.asList("loginFail"), results);

		// A server that takes the request and never answers, so the dialog is still up.
		results.clear();
		// The socket accepts connections but never reads or answers, so the request hangs and the
		// progress dialog stays up until it is cancelled. Closing the socket in finally frees the
		// port.
		ServerSocket silent = new ServerSocket(serverPort());
		try {
			api.doSdkLogin(new Recorder());
			shadowOf(Looper.getMainLooper()).idle();
			ShadowDialog.getLatestDialog().cancel();
		} finally {
			silent.close();
		}
		// The sleep and the extra idle let any late callback from the abandoned request arrive, so
		// the assertion also proves that nothing but loginCancel was reported.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("loginCancel"), results);
	}

	@Test
	public void payResultsMapToSuccessFailureAndCancel() throws Exception {
		// Eleven answers must give ten results. The first six and the last two map one to one, so
		// of the empty object, the non-JSON text and the empty string, two give "fail -10" and one
		// gives no callback. The payInfo is null here, so -100 yields only "fail -100".
		String[] answers = {"{\"error_code\":0}", "{\"error_code\":1}", "{\"error_code\":-1}",
				"{\"error_code\":7}", "{\"errno\":-100}", "{\"errno\":5}", "{}", "not json", "",
				"{\"error_code\":4009911}", "{\"error_code\":4010201}"};
		for (String answer : answers) {
			api.new PayIDispatcherCallback(new Recorder(), null).onFinished(answer);
		}
		assertEquals(Arrays.asList("success 0", "fail 1", "cancel -1", "fail 7", "fail -100", "fail 5",
				"fail -10", "fail -10", "fail 4009911", "fail 4010201"), results);

		// After the QT and token errors a payment stops at the first; a new login clears them.
		results.clear();
		api.doSdkPay("1", "解锁全部关卡", 600, new Recorder());
		HttpServer server = AppServer.start(serverPort());
		try {
			api.doSdkLogin(new Recorder());
			idleUntil(2);
		} finally {
			server.stop(0);
		}
		api.doSdkPay("1", "解锁全部关卡", 600, new Recorder());
		idleUntil(3);
		assertEquals(Arrays.asList("fail -1", "login", "fail 1"), results);
	}
}
