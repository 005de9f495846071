package com.norneVio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads the ad config, creates the agent that it names and keeps the current ADParam of each
 * position. Opening and closing go by the position's type to the agent.
 */
public class ADManager {
	private static final String TAG = "ADManager";
	private static final String CONFIG_FILE = "adconfig.xml";

	public interface AdParamCallback {
		void onStatusChanged(ADParam p, int status);

		void onRequestAddGameCoin(ADParam p, int ecmp, int gameNum, String ecpmPcid);

		void onOpenResult(ADParam p, int result);
	}

	private static ADManager mInstance = null;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AdParamCallback mCallback = null;
	private BaseADAgent mAgent = null;
	private String mAppId = "";
	/** The current ADParam of each position, by the position's name. */
	private final LinkedHashMap<String, ADParam> mParams = new LinkedHashMap<String, ADParam>();
	private final HashMap<String, Integer> mModuleOpenNum = new HashMap<String, Integer>();
	private int mVideoLimitOpenNum = 0;

	public static ADManager getInstance() {
		if (null == mInstance) {
			mInstance = new ADManager();
		}
		return mInstance;
	}

	public void setAdParamCallback(AdParamCallback callback) {
		mCallback = callback;
	}

	public void init(Activity activity) {
		mParams.clear();
		mModuleOpenNum.clear();
		String agentName = "";
		try {
			InputStream in = activity.getAssets().open(CONFIG_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (tag.equals("source")) {
					agentName = parser.getAttributeValue(null, "agent");
					mAppId = parser.getAttributeValue(null, "appid");
				} else if (tag.equals("position")) {
					String name = parser.getAttributeValue(null, "name");
					mParams.put(name, new ADParam(name, parser.getAttributeValue(null, "type"),
							parser.getAttributeValue(null, "code")));
				} else if (tag.equals("videolimit")) {
					mVideoLimitOpenNum = Integer.parseInt(parser.getAttributeValue(null, "num"));
				} else if (tag.equals("module")) {
					mModuleOpenNum.put(parser.getAttributeValue(null, "name"),
							Integer.parseInt(parser.getAttributeValue(null, "opennum")));
				}
			}
			in.close();
			// The config names the agent by its AGENTNAME; its class is <name>Agent in ADAgents.
			mAgent = (BaseADAgent) Class.forName(getClass().getPackage().getName() + ".ADAgents."
					+ agentName + "Agent").newInstance();
		} catch (Exception e) {
			Log.e(TAG, "init failed", e);
			mAgent = null;
			return;
		}
		mAgent.init(activity);
	}

	/**
	 * Called by the agent once its init has finished: loads the source and every position.
	 */
	void onAgentInitFinish(BaseADAgent agent) {
		Log.d(TAG, "onAgentInitFinish:" + agent.getAgentName());
		agent.loadAdSource(new ADSourceParam(mAppId));
		for (ADParam param : new ArrayList<ADParam>(mParams.values())) {
			load(param);
		}
	}

	private void load(ADParam param) {
		mParams.put(param.getPositionName(), param);
		String type = param.getType();
		if (type.equals("splash")) {
			mAgent.loadSplash(param);
		} else if (type.equals("plaque")) {
			mAgent.loadIntersitial(param);
		} else if (type.equals("banner")) {
			mAgent.loadBanner(param);
		} else if (type.equals("video")) {
			mAgent.loadVideo(param);
		}
	}

	/**
	 * Loads the position of this param again, with a new ADParam.
	 */
	private void loadAgain(ADParam param) {
		load(new ADParam(param.getPositionName(), param.getType(), param.getCode()));
	}

	public boolean isAdReady(String name) {
		ADParam param = mParams.get(name);
		return param != null && param.getStatus() == ADParam.ADItemStaus_LoadSuccess;
	}

	public void openAd(String name) {
		if (!isAdReady(name)) {
			Log.d(TAG, "openAd: " + name + " is not ready");
			return;
		}
		ADParam param = mParams.get(name);
		String type = param.getType();
		if (type.equals("splash")) {
			mAgent.openSplash(param);
		} else if (type.equals("plaque")) {
			mAgent.openIntersitial(param);
		} else if (type.equals("banner")) {
			mAgent.openBanner(param);
		} else if (type.equals("video")) {
			mAgent.openVideo(param);
		}
	}

	public void closeAd(String name) {
		ADParam param = mParams.get(name);
		if (param == null) {
			return;
		}
		String type = param.getType();
		if (type.equals("plaque")) {
			mAgent.closeIntersitial(param);
		} else if (type.equals("video")) {
			mAgent.closeVideo(param);
		} else if (type.equals("banner")) {
			mAgent.closeBanner(param);
			param.setStatusClosed();
			loadAgain(param);
		}
	}

	public int getVideoLimitOpenNum() {
		return mVideoLimitOpenNum;
	}

	/**
	 * A module that the config does not list opens no ads.
	 */
	public boolean isAdBeOpenInLevel(String module, int dayPlayNum) {
		Integer openNum = mModuleOpenNum.get(module);
		return openNum != null && dayPlayNum >= openNum;
	}

	void onStatusChanged(ADParam param, int status) {
		if (mCallback != null) {
			mCallback.onStatusChanged(param, status);
		}
	}

	/**
	 * Once a full-screen ad has given its open result, its position is loaded again with a new
	 * ADParam. The load is posted, as the agent may still be walking its own list of params.
	 */
	void onOpenResult(final ADParam param, int result) {
		if (mCallback != null) {
			mCallback.onOpenResult(param, result);
		}
		if (mParams.get(param.getPositionName()) == param
				&& (param.getType().equals("plaque") || param.getType().equals("video"))) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					loadAgain(param);
				}
			});
		}
	}
}
