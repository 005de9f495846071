/*
 * Robolectric tests of app startup and of the UBridge and AppActivity helpers, checked through the
 * content views, the intents that get started and the log messages. The native modules are seen
 * only through what they log under their tags, which logs() collects. No test idles the main
 * looper, so each of these checks holds right after setup or right after the call.
 */
package com.pririzo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.lanreLio.PayManager;
import com.unity3d.player.UnityPlayer;
import com.vigame.ad.ADNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	AppActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// The messages come back in the order they were logged. AdTest depends on this order when
		// it compares whole message lists.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startsWithUnityViewAndModules() {
		// The application instance must be VigameApplication, as the test environment builds it.
		assertTrue(RuntimeEnvironment.getApplication() instanceof VigameApplication);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// AdTest's banner lookup relies on the Unity view being at index 0 and the banner layout
		// coming after it.
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertSame(activity, UBridge.sBaseActivity);
		assertTrue(logs("CoreNative").contains("init"));
		assertTrue(logs("TJNative").contains("init"));
		// Both checks run without idling, so the plaque load and the pay agent's init must both
		// finish inside launch.
		assertTrue(ADNative.isAdReady("plaque"));
		assertTrue(PayManager.getInstance().getPayAgent().isInited());
	}

	@Test
	public void channelIsVigame() {
		assertEquals("android_vigame", UBridge.GetChannel());
	}

	@Test
	public void analyticsEventsCarryTheirLabelOrParameters() {
		// The parameter string is read as alternating keys and values: "level,3,mode,hard" gives
		// {level=3, mode=hard}. An empty or null string logs the bare event, and a trailing comma
		// gives an empty value, as in mode=.
		UBridge.AnalyticsCustom("finish", "level,3,mode,hard");
		UBridge.AnalyticsCustom("start", "");
		UBridge.AnalyticsCustom("pause", null);
		// A single parameter is logged as a label, not as a map.
		UBridge.AnalyticsCustomSingleParam("shop", "coins");
		UBridge.AnalyticsCustom("quit", "level,3,mode,");
		List<String> events = logs("TJNative");
		assertTrue(events.contains("event finish {level=3, mode=hard}"));
		assertTrue(events.contains("event start"));
		assertTrue(events.contains("event pause"));
		assertTrue(events.contains("event shop label=coins"));
		assertTrue(events.contains("event quit {level=3, mode=}"));
	}

	@Test
	public void noticeOpensTheConfiguredAddress() {
		assertTrue(AppActivity.HasNotice());
		AppActivity.OpenNotice();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://notice.example.com/hjqg"), intent.getData());
	}

	@Test
	public void udidStaysUntilTheAppDataIsCleared() {
		String udid = UBridge.GetUDID();
		assertEquals(udid, UBridge.GetUDID());
		// A new activity keeps the same id. After the default shared preferences are cleared, the
		// next launch has a different id, so the id lives in those preferences.
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(udid, UBridge.GetUDID());
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		Robolectric.buildActivity(AppActivity.class).setup();
		assertNotEquals(udid, UBridge.GetUDID());
	}

	@Test
	public void rateOpensTheStorePage() {
		UBridge.RateByUrl();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=com.wb.hjqg.qihoo"), intent.getData());
	}

	@Test
	public void shareOffersTheImage() {
		UBridge.Share("file:///sdcard/shot.png");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser, and the real intent is the chooser's
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(Uri.parse("file:///sdcard/shot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void emailPutsAddressSubjectAndText() {
		UBridge.SendEmail("Feedback", "player@example.com", "Hello");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The address goes into EXTRA_EMAIL as a one-element array, the form that extra takes.
		assertArrayEquals(new String[] {"player@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void metaStringOfAPresentAndAMissingKey() {
		assertEquals("hjqg360appkey", activity.GetMetaString("qihoo_app_key"));
		// A meta-data key the manifest lacks gives null rather than throwing.
		assertNull(activity.GetMetaString("no_such_key"));
	}

	@Test
	public void noLeaderboardOnThisChannel() {
		// The queue of started intents is cleared first, so null at the end means none of the four
		// calls started an activity.
		shadowOf(activity).clearNextStartedActivities();
		assertFalse(UBridge.IsLeaderboardSupported());
		UBridge.ReportScoreToLeaderboard(100, "level1");
		UBridge.ShowLeaderboard();
		UBridge.GameSignin();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
