/*
 * Abstract Unity player activity that registers itself with UBridge when created and then runs the
 * subclass's Init, so the static bridge can reach it. It declares the ad, tracking, channel and
 * sign-in calls that a subclass must supply, and gives defaults for the rest. Leaderboards report
 * as unsupported and quitting asks for confirmation in a dialog. Rating, sharing and e-mail launch
 * system intents, manifest metadata is read by name, and a device identifier is created once and
 * kept in shared preferences.
 */
package com.pririzo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dalnono.supercutting.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.wb.hjqg.qihoo.R;

import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity {
	protected abstract void Init();
	public abstract String GetChannel();
	public abstract void GameSignin();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UBridge must hold this activity before Init runs and before any game call arrives,
		// because every bridge method dereferences it.
		UBridge.Start(this);
		Init();
	}

	/**
	 * Default is no leaderboard, and the two methods below do nothing.
	 */
	public boolean IsLeaderboardSupported() {
		return false;
	}
	
	public void ReportScoreToLeaderboard(long score, String identity)
	{
	}
	
	public void ShowLeaderboard()
	{
	}
	
	

	public abstract void ShowBanner(boolean top, String position);
	public abstract void HideBanner();
	public abstract void ShowInterstitialAdForTag(String tag);
	public abstract boolean IsInterstitialAdAvailableForTag(String tag);
	public abstract void ShowIncentivizedAdForTag(String tag);
	public abstract boolean IsIncentivizedAdAvailableForTag(String tag);
	public void QuitApp() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				BaseActivity.this);
 
		alertDialog.setTitle(getString(R.string.yh_title_message));
 
		alertDialog.setMessage(getString(R.string.yh_title_quit));
 
		// A null listener makes Cancel simply dismiss the dialog, so only the positive button
		// finishes the activity.
		alertDialog.setNegativeButton(getString(R.string.yh_title_cancel), null);
 
		alertDialog.setPositiveButton(getString(R.string.yh_title_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE)
							BaseActivity.this.finish();
					}
				});
 
		alertDialog.show();
	}
	
	public void RateByUrl()
	{
		Uri uri = Uri.parse(getString(R.string.app_rate_url));  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		startActivity(it);
	}
	
	public void Share(String imagefile)
	{
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND);
		// The file string is parsed as a URI with no conversion. The intent is wrapped in a
		// chooser titled from resources, so the user picks the target app.
		share_intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagefile));
		share_intent.setType("image/*");
		share_intent = Intent.createChooser(share_intent,
				getString(R.string.yh_title_share));
		startActivity(share_intent);
	}
	
	public void SendEmail(String topic, String subject, String content)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The subject argument becomes the recipient list and topic becomes the mail subject.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { subject });
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.putExtra(Intent.EXTRA_SUBJECT, topic);
		intent.setType("text/plain");
		intent = Intent.createChooser(intent, getString(R.string.yh_title_mail));
		startActivity(intent);
	}
	

	
	
	public abstract void Track(String eventname, HashMap<String,String> dict);
	public abstract void Track(String eventname);
	public abstract void Track(String eventname, String label);

	public String GetMetaString(String name)
	{
		// Returns "not found!" when the package lookup or metadata read throws, for example when
		// the app has no metadata bundle. A bundle that lacks the key yields null instead.
		String value = "not found!";
		ApplicationInfo info;
		try {
			info = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			value = bundle.getString(name);

		} catch (Exception e) {
			value = "not found!";
		}
		return value;
	}
	
	
	/*unity*/
	public void SendMessageToUnity(String method, String value)
	{
		// Every message goes to the Unity object named __yhapplication__, where the named method
		// receives value as its string argument.
		UnityPlayer.UnitySendMessage("__yhapplication__", method, value);
	}
	
	
	
	/**
	 * Cached identifier, null until GetUDID first runs.
	 */
	String identity = null;
	public String GetUDID()
	{
		if(identity == null)
		{
			SharedPreferences set = PreferenceManager.getDefaultSharedPreferences(this);
			// A stored value is reused, so the id stays the same across launches until app data is
			// cleared. Only a missing value makes a random UUID, and commit writes it before the
			// method returns.
			identity = set.getString("_yhudid_", null);
			if (identity == null)
			{
				identity = UUID.randomUUID().toString();
				SharedPreferences.Editor edit = set.edit();
				edit.putString("_yhudid_", identity);
				edit.commit();
			}
		}

		
		return identity;
	}
}
