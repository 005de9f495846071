/*
 * Concrete Unity host activity that connects the game's calls, which arrive through UBridge, to
 * the native pay, ad and tracking modules. Init runs from BaseActivity.onCreate. It starts the
 * loader and the four modules, then registers callbacks: ad status changes and open results go
 * back to Unity as messages, and the exit callback ends the process. Each lifecycle override
 * passes its event on to VigameLoader. Banner calls remember the last opened position so that only
 * that one is closed later. QuitApp swaps the exit callback so that an exit finishes the activity
 * instead of killing the process.
 */
package com.pririzo;

import android.content.Intent;
import android.util.Log;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.selnoVio.VigameLoader;
import com.vigame.CoreNative;
import com.vigame.Notice;
import com.vigame.ad.ADNative;
import com.vigame.pay.PayNative;
import com.vigame.tj.TJNative;

import java.util.HashMap;

public class AppActivity extends BaseActivity{
	static final String TAG = "VigameAppActivity";
	public AppActivity()
	{
	}
	
	/**
	 * Position of the banner last opened by ShowBanner. An empty string means no banner is being
	 * tracked, and HideBanner resets the field to that value.
	 */
	String mLastBannerPosition = "";
	protected void Init()
	{
		// The loader is told about the activity first. The core, pay, ad and tracking modules are
		// then initialised in that order.
		VigameLoader.activityOnCreate(this);
		CoreNative.init();
		PayNative.init();
		ADNative.init();
		TJNative.init();

		// Exit callback handed to the pay module. It tells the core module the game is ending,
		// then ends the process with status 0. QuitApp later replaces this callback.
		PayNative.setGameExitCallback(new Runnable() {
			public void run() {
				CoreNative.gameExit();
				System.exit(0);
			}
		});

		PayNative.setPayResultCallback(new PayManager.PayCallback() {
			@Override
			public void onPayFinish(PayParams p) {
				switch (p.getPayResult()) {
					default:
						break;
				}
			}

			@Override
			public void onInitPayAgentFinish(BasePayAgent b)
			{

			}
		});

		ADNative.setAdResultCallback(new ADManager.AdParamCallback() {
			@Override
			public void onStatusChanged(ADParam p, int status) {
				Log.d(TAG, "onStatusChanged:" + status);
				//这里处理广告状态变化的接口

				String adType = p.getType();
				// Only full-screen types (plaque, video, splash) are reported. Status changes for
				// banners and other types send nothing to Unity, and both messages carry an empty
				// value.
				if (adType.equals("plaque") ||
					adType.equals("video") ||
					adType.equals("splash")) //全屏广告
				{
					if(status == ADParam.ADItemStaus_Closed) //广告关闭时发消息给unity
					{
						SendMessageToUnity("callback_didHideAdWithTag", "");
					}
					else if(status == ADParam.ADItemStaus_Opened) //广告打开时发消息给unity
					{
						SendMessageToUnity("callback_didShowAdWithTag", "");
					}
				}
			}
			@Override
			public void onRequestAddGameCoin(ADParam p, int ecmp, int gameNum, String ecpmPcid) {
				Log.d(TAG, "onRequestAddGameCoin");
			}
			@Override
			public void onOpenResult(ADParam p, int result) {
				Log.d(TAG, "onOpenResult:" + result);
				//这里用于处理广告开启结果，result返回成功时给游戏发送callback_didCompleteAdWithTag，否则给游戏发送callback_didFailToCompleteAdWithTag
				if(result == ADParam.ADOpenResult_Success)
				{
					SendMessageToUnity("callback_didCompleteAdWithTag", "");
				}
				else
				{
					SendMessageToUnity("callback_didFailToCompleteAdWithTag", "");
				}
			}
		});
	}
	public String GetChannel()
	{
		return "android_vigame";
	}
	
	public void GameSignin() {
	}

	@Override
	protected void onDestroy() {
		VigameLoader.activityOnDestroy(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		VigameLoader.activityOnResume(this);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		VigameLoader.activityOnPause(this);		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		VigameLoader.activityOnWindowFocusChanged(this, hasFocus);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
		super.onActivityResult(requestCode, resultCode, data); 
		VigameLoader.activityOnActivityResult(this, requestCode, resultCode, data);		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		VigameLoader.activityOnRestart(this);
	}

	@Override
	public void onBackPressed()
	{
		// Does not call super, so Back never closes the activity directly; it only opens the pay
		// module's exit flow.
		PayNative.openExitGame();
	}
	
	public void Track(String eventname)
	{
		TJNative.event(eventname);
	}
	
	public void Track(String eventname, String label)
	{
		TJNative.event(eventname, label);
	}
	
	public void Track(String eventname, HashMap<String, String> dict)
	{
		TJNative.event(eventname, dict);
	}

	public void ShowBanner(boolean top, String position) {
		// If "level" is open and this is called with "home", "level" is closed first, then "home"
		// is opened and recorded.
		HideBanner();
		
		ADNative.openAd(position);
		mLastBannerPosition = position;
	}

	public void HideBanner() {
		if(mLastBannerPosition != "")
		{
			ADNative.closeAd(mLastBannerPosition);
			// Cleared so that a second HideBanner call does nothing.
			mLastBannerPosition = "";
		}
	}

	/**
	 * 展示插屏广告。
	 */
	public void ShowInterstitialAdForTag(final String tag) {
		ADNative.openAd(tag);
	}

	/**
	 * 是否有可显示的全屏广告
	 */
	public boolean IsInterstitialAdAvailableForTag(String tag)
	{
		return ADNative.isAdReady(tag);
	}

	/**
	 * 显示视频广告。
	 */
	public void ShowIncentivizedAdForTag(final String tag) {
		// Same call as ShowInterstitialAdForTag: the tag alone decides which placement opens, and
		// the outcome comes back through onOpenResult.
		ADNative.openAd(tag);
	}
	
	/**
	 * 是否有可显示的视频广告。
	 */
	public boolean IsIncentivizedAdAvailableForTag(String tag)
	{
		return ADNative.isAdReady(tag);
	}
	
	public void QuitApp() {
		// Replaces the callback set in Init, so from now on an exit finishes this activity rather
		// than calling gameExit and System.exit.
		PayNative.setGameExitCallback(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
		PayNative.openExitGame();
		// The exit-game ad opens only when it is ready, and only after the exit flow has been
		// requested.
		if(ADNative.isAdReady("exit_game"))
		{
			ADNative.openAd("exit_game");
		}
	}
	
	/**
	 * Static, so these can be called without the activity instance. Their values come straight
	 * from the ad module.
	 */
	public static int GetMaxPlayVideoTimes()
	{
		return ADNative.getVideoLimitOpenNum();
	}
	public static boolean CanPlayAds(String module, int dayPlayNum)
	{
		return ADNative.isAdBeOpenInLevel(module, dayPlayNum);
	}
	public static boolean HasNotice()
	{
		// True for any non-empty notice URL.
		return Notice.getUrl().length() > 0;
	}
	public static void OpenNotice()
	{
		// Same check as HasNotice, so Notice.open is skipped when there is no URL.
		if(Notice.getUrl().length() > 0)
			Notice.open();
	}
}
