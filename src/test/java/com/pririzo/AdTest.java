/*
 * Robolectric tests that drive the ad flow through UBridge's static calls on a launched
 * AppActivity, then check the banner views, the dialogs and the messages sent to Unity. Those
 * messages are read back from the log tag Unity in the form that unity() builds. The main looper
 * is idled by hand, so posted work such as reloading a position after an ad closes runs at known
 * points.
 */
package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norneVio.ADParam;
import com.norneVio.ADAgents.Ad360Agent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	AppActivity activity;

	@Before
	public void launch() {
		// setup takes the activity through create, start and resume, and idle then runs the work
		// posted during launch before each test body.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> unity(String... methods) {
		String[] messages = new String[methods.length];
		for (int i = 0; i < methods.length; i++) {
			// For example, unity("callback_didShowAdWithTag") gives the single message
			// "__yhapplication__.callback_didShowAdWithTag()".
			messages[i] = "__yhapplication__." + methods[i] + "()";
		}
		return Arrays.asList(messages);
	}

	FrameLayout bannerContainer() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The lookup assumes the content view's second child is a layout whose first child is the
		// banner's FrameLayout. AppTest expects the Unity view at index 0, so changing the order
		// of the content views breaks this lookup.
		return (FrameLayout) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
	}

	@Test
	public void bannerShowsAtTheBottomAndHides() {
		UBridge.ShowBanner(false, "banner");
		idle();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerContainer().getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(1, bannerContainer().getChildCount());
		UBridge.HideBanner();
		// No idle comes before this check, so hiding must remove the banner view at once.
		assertEquals(0, bannerContainer().getChildCount());
	}

	@Test
	public void secondBannerClosesTheFirstAndReloadsStopAfterHide() {
		UBridge.ShowBanner(true, "banner");
		UBridge.ShowBanner(false, "banner");
		assertEquals(1, bannerContainer().getChildCount());
		// Moving the clock 31 seconds runs any delayed task due within that time. The banner count
		// stays at 1 before the hide and 0 after it, so no reload adds a view once HideBanner has
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(1, bannerContainer().getChildCount());
		UBridge.HideBanner();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(0, bannerContainer().getChildCount());
	}

	@Test
	public void interstitialShowsReportsAndIsReadyAgain() {
		assertTrue(UBridge.IsInterstitialAdAvailableForTag("plaque"));
		UBridge.ShowInterstitialAdForTag("plaque");
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// Completion is reported as soon as the dialog shows, and the hide message follows only
		// after the dismiss and an idle.
		assertEquals(unity("callback_didCompleteAdWithTag"), AppTest.logs("Unity"));
		ad.dismiss();
		idle();
		assertEquals(unity("callback_didCompleteAdWithTag", "callback_didHideAdWithTag"), AppTest.logs("Unity"));
		// Availability right after the close means the position was loaded again; the idle above
		// runs any posted reload.
		assertTrue(UBridge.IsInterstitialAdAvailableForTag("plaque"));
	}

	@Test
	public void videoShowsCompletesHidesAndIsReadyAgain() {
		assertTrue(UBridge.IsIncentivizedAdAvailableForTag("video"));
		UBridge.ShowIncentivizedAdForTag("video");
		idle();
		assertEquals(unity("callback_didShowAdWithTag", "callback_didCompleteAdWithTag"), AppTest.logs("Unity"));
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		assertEquals(unity("callback_didShowAdWithTag", "callback_didCompleteAdWithTag",
				"callback_didHideAdWithTag"), AppTest.logs("Unity"));
		assertTrue(UBridge.IsIncentivizedAdAvailableForTag("video"));
	}

	@Test
	public void secondVideoOpenBeforeTheFirstEndsFails() {
		UBridge.ShowIncentivizedAdForTag("video");
		UBridge.ShowIncentivizedAdForTag("video");
		idle();
		// The expected order puts the second call's failure before the first video's show and
		// complete messages.
		assertEquals(unity("callback_didFailToCompleteAdWithTag", "callback_didShowAdWithTag",
				"callback_didCompleteAdWithTag"), AppTest.logs("Unity"));
	}

	@Test
	public void videoThatCannotLoadIsReportedFailed() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// With no active network, a second launched activity's video load fails. The final check
		// shows this failed load replaced the ready video from @Before.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		assertTrue(AppTest.logs(AppActivity.TAG).contains("onStatusChanged:" + ADParam.ADItemStaus_LoadFail));
		assertFalse(UBridge.IsIncentivizedAdAvailableForTag("video"));
	}

	@Test
	public void adRulesComeFromTheConfig() {
		// The expectations match an open count of 3 for level, so 3 plays open ads and 2 do not,
		// and shop gives no ads even at 10 plays.
		assertEquals(5, AppActivity.GetMaxPlayVideoTimes());
		assertFalse(AppActivity.CanPlayAds("level", 2));
		assertTrue(AppActivity.CanPlayAds("level", 3));
		assertFalse(AppActivity.CanPlayAds("shop", 10));
	}

	@Test
	public void unknownTagIsNotReadyAndOpensNothing() {
		assertFalse(UBridge.IsInterstitialAdAvailableForTag("no_such_tag"));
		UBridge.ShowIncentivizedAdForTag("no_such_tag");
		idle();
		// An unknown tag produces neither a dialog nor any Unity message.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(AppTest.logs("Unity").isEmpty());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void displayHelpersOnAKnownDisplay() {
		// The xhdpi density is 2, so 10 dp gives 20 px, 11 sp gives 22 px at the default font
		// scale, and a 360×640 dp screen gives 720×1280 px.
		assertEquals(20, Ad360Agent.dpToPx(10));
		assertEquals(22, Ad360Agent.sp2px(11));
		assertEquals(720, Ad360Agent.getScreenWidth(activity));
		assertEquals(1280, Ad360Agent.getScreenHeight(activity));
	}
}
