/*
 * Static entry points the Unity side calls, each passing the call on to the one BaseActivity
 * recorded by Start. Start runs in BaseActivity.onCreate, so any call made before it throws
 * NullPointerException on the null field. The only logic of its own is in AnalyticsCustom, which
 * turns a flat comma list into a map before tracking.
 */
package com.pririzo;

import java.util.HashMap;

public class UBridge {
	/**
	 * Holds the activity passed to the latest Start call, so a newly created activity replaces the
	 * previous one.
	 */
	static BaseActivity sBaseActivity = null;
	public static void Start(BaseActivity activity)
	{
		sBaseActivity = activity;
	}
	
	public static String GetChannel()
	{
		return sBaseActivity.GetChannel();
	}
	
	public static void QuitApp()
	{
		sBaseActivity.QuitApp();
	}
	
	
	public static void RateByUrl()
	{
		sBaseActivity.RateByUrl();
	}
	
	public static void Share(String imagefile)
	{
		sBaseActivity.Share(imagefile);
	}
	
	public static void SendEmail(String topic, String subject, String content)
	{
		sBaseActivity.SendEmail(topic, subject, content);
	}
	

	public static void AnalyticsCustomSingleParam(String eventname, String label)
	{
		sBaseActivity.Track(eventname, label);
	}

	/**
	 * dict is a flat comma list of alternating keys and values. For example, "level,3,mode,hard"
	 * gives {level=3, mode=hard}, and a repeated key keeps its last value. A last key with no value
	 * gets an empty one. A null or empty dict sends the event with no parameters.
	 */
	public static void AnalyticsCustom(String eventname, String dict)
	{
		if(dict != null && !dict.isEmpty()){
			HashMap<String, String> hashdict = new HashMap<String, String>();
			// split drops trailing empty strings. So "level," gives one element and level maps to
			// an empty value, while "a,,b,c" keeps the empty middle entry, mapping a to empty and
			// b to c.
			String[] keysAndValues = dict.split(",");
			
			int l = keysAndValues.length;
			for(int i=0; i<l; i+=2){
				hashdict.put(keysAndValues[i], i+1 < l ? keysAndValues[i+1] : "");
			}
		
			sBaseActivity.Track(eventname, hashdict);
			
		}else{
			sBaseActivity.Track(eventname);
		}
	}
	
	
	public static void ShowBanner(boolean top, String position)
	{
		sBaseActivity.ShowBanner(top, position);
	}
	
	public static void HideBanner()
	{
		 sBaseActivity.HideBanner();
	}
	
	public static void ShowInterstitialAdForTag(String tag)
	{
		sBaseActivity.ShowInterstitialAdForTag(tag);
	}
	
	public static boolean IsInterstitialAdAvailableForTag(String tag)
	{
		return sBaseActivity.IsInterstitialAdAvailableForTag(tag);
	}
	
	public static void ShowIncentivizedAdForTag(String tag)
	{
		sBaseActivity.ShowIncentivizedAdForTag(tag);
	}
	
	public static boolean IsIncentivizedAdAvailableForTag(String tag)
	{
		return sBaseActivity.IsIncentivizedAdAvailableForTag(tag);
	}

	
	public static String GetUDID()
	{
		return sBaseActivity.GetUDID();
	}
	
	public static void GameSignin()
	{
		sBaseActivity.GameSignin();
	}

	public static boolean IsLeaderboardSupported()
	{
		return sBaseActivity.IsLeaderboardSupported();
	}
	
	public static void ReportScoreToLeaderboard(long score, String identity)
	{
		sBaseActivity.ReportScoreToLeaderboard(score, identity);
	}
	
	public static void ShowLeaderboard()
	{
		sBaseActivity.ShowLeaderboard();
	}

	
}
