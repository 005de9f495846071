/*
 * Adapts the TorchAd SDK to the framework's ad agent for interstitial, banner and rewarded video
 * ads. Splash, offer wall and the close-video and close-interstitial hooks only log or do nothing.
 * loadAdSource initializes the SDK with the app id. Each load method then builds an SDK loader
 * whose listener reports status back to the ADParam. Banners live in one container created by
 * loadBanner and refresh on a 30-second Handler cycle that reenters openBanner through run. Video
 * callbacks find their param through a shared list and the static id stored by openVideo.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ak.torch.game.common.listeners.BannerAdListener;
import com.ak.torch.game.common.listeners.InterstitialAdListener;
import com.ak.torch.game.common.listeners.RwdVdAdListener;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.loader.banner.BannerAdLoader;
import com.ak.torch.shell.loader.interstital.InterstitialAdLoader;
import com.ak.torch.shell.loader.rewardvideo.RwdVdAdLoader;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The agent is its own Runnable so the banner reload can be posted to, and removed from, the
 * Handler without keeping a separate task object.
 */
public class Ad360Agent extends BaseADAgent implements Runnable {
    public static final String AGENTNAME = "Ad360";
    static final String TAG = "Ad360Agent";
    public static final int REQUEST_PERMISSION_CODE = 1;

    String mAppid = "";
    /**
     * Static, so the last opened video id is shared by every instance. The video listeners compare
     * against it to decide which params a stop or close event belongs to.
     */
    private static int openingAdParamID;
    private BannerAdLoader mBanner;
    /**
     * Created once in loadBanner. closeBanner calls removeAllViews on it without a null check, so
     * loadBanner must have run first.
     */
    private FrameLayout mBannerAdContainer=null;
    private RwdVdAdLoader mVideo;
    private InterstitialAdLoader mInterstitialAd;
    /**
     * Holds one loader per ADParam id. Loading again with the same id replaces the earlier loader.
     */
    private HashMap<Integer, InterstitialAdLoader> mInterstitialAdMap = new HashMap<Integer, InterstitialAdLoader>();

    /**
     * Bound to the looper of the thread that constructs the agent. Reloads therefore run on that
     * thread.
     */
    private Handler mHandler=new Handler();
    private ADParam mReloadParam;
    /**
     * Shared by every listener that loadVideo creates, so each listener sees params added by
     * earlier and later loads.
     */
    private List<ADParam> adParamList = new ArrayList<>();

    @Override
    public void run() {
        // Reopening the banner also schedules the next reload. Opened at 0 s, the banner reloads
        // at 30 s, 60 s and so on until closeBanner clears the param.
        if(mReloadParam!=null)
        {
            openBanner(mReloadParam);
        }
    }

    /**
     * Only one reload is remembered. A later call replaces the param and the pending callback.
     */
    private void reloadBannerDelay(ADParam adParam,long delayMills) {
        mReloadParam=adParam;
        // Removing first leaves at most one pending reload, even when openBanner is called again
        // before the delay ends.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this,delayMills);
    }
    private void cancelReloadBanner()
    {
        // Clearing the param as well makes run a no-op if a reload has already been dequeued.
        mHandler.removeCallbacks(this);
        mReloadParam=null;
    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }
    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        requestPermissionIfNeed();
        // Init finishes without waiting, because the permission request is asynchronous and its
        // result is never read here.
        onInitFinish();
        Log.d(TAG, "init end");
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam sourceParam) {
        Log.d(TAG, "loadAdSource");
        mAppid = sourceParam.getAppId();
        TorchAd.initSdk(mActivity.getApplicationContext(), mAppid, false, false);
    }

    private void requestPermissionIfNeed(){
        String[] pers=new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // Missing permissions are joined with commas and split back into an array. split drops the
        // trailing empty piece: "android.permission.READ_PHONE_STATE," gives one element.
        StringBuilder builder=new StringBuilder();
        for(String per:pers){
            if(!hasPermissions(per)) {
                builder.append(per + ",");
            }
        }

        // Nothing is requested when all three permissions are already held.
        if(builder.length()>0){
            ActivityCompat.requestPermissions(mActivity,builder.toString().split(","),REQUEST_PERMISSION_CODE);
        }
    }
    private boolean hasPermissions(String per){
        // Below API 23, permissions are granted at install time, so they count as held.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }
        // Any state other than PERMISSION_DENIED counts as held.
        return ContextCompat.checkSelfPermission(mActivity.getApplicationContext(),per)!=PackageManager.PERMISSION_DENIED;
    }
    //开屏广告----------------------------------------------------------------------------------------
    @Override
    public void loadSplash(ADParam adParam) {
        Log.i(TAG, "loadSplash, adParam.getId" + adParam.getId());
    }

    @Override
    public void openSplash(ADParam adParam) {
        Log.d(TAG, "openSplash  adParam.getId:" + adParam.getId());

    }

    //插屏广告--------------------------------------------------------------------------------------
    @Override
    public void loadIntersitial(final ADParam adParam) {
        Log.d(TAG, "loadIntersitial  adParam.getId:" + adParam.getId());
        String code = adParam.getCode();
        // Each load creates a new loader. The ad itself is fetched only when openIntersitial calls
        // loadAds, and a failure then marks this param load-failed.
        mInterstitialAd = TorchAd.getInterstitialAdLoader(mActivity, code, new InterstitialAdListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.i(TAG, "mInterstitialAd:onAdReady");
            }

            @Override
            public void onAdLoadFailed(int errCode, String err) {
                Log.i(TAG, "mInterstitialAd:onAdFailed:---" + err);
                adParam.setStatusLoadFail();
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "mInterstitialAd:onAdClick");
                adParam.onClicked();
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "mInterstitialAd:onAdShow");
                adParam.openSuccess();
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "mInterstitialAd:onAdClosed");
                adParam.setStatusClosed();
            }
        });
        // Marked successful as soon as the loader exists, before the SDK has fetched anything.
        adParam.setStatusLoadSuccess();
        //最后放入到map中，用于打开插屏广告，
        mInterstitialAdMap.put(adParam.getId(), mInterstitialAd);
        Log.d(TAG, "loadIntersitial end");
    }

    @Override
    public void openIntersitial(final ADParam adParam) {
        Log.d(TAG, "openIntersitial");
        // The loader stays in the map after opening, so opening the same id again calls loadAds on
        // the same loader.
        InterstitialAdLoader interstitialAd = mInterstitialAdMap.get(adParam.getId());

        if (interstitialAd != null) {
            interstitialAd.loadAds();
        } else {
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        Log.d(TAG, "closeIntersitial");
    }

    //横幅广告-----------------------------------------------------------------------------------------
    @Override
    public void loadBanner(ADParam adParam) {

        Log.d(TAG, "loadBanner  adParam.getId:" + adParam.getId());
        // Built only once: a full-screen RelativeLayout is laid over the activity content, with
        // the FrameLayout pinned bottom-centre at full width and wrap-content height.
        if(mBannerAdContainer == null) {
            RelativeLayout reLayout = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

            mBannerAdContainer = new FrameLayout(mActivity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            reLayout.addView(mBannerAdContainer,layoutParams);

            mActivity.addContentView(reLayout,reLayoutParams);
        }
        // Reports success without fetching anything. The banner loader is created in openBanner.
        adParam.setStatusLoadSuccess();

    }

    @Override
    public void openBanner(final ADParam adParam) {
        Log.d(TAG, "openBanner");
        // Scheduled before loading, so a reload comes 30000 ms later whether or not this load
        // succeeds.
        reloadBannerDelay(adParam, 30 * 1000);
        // The previous loader is destroyed first, so the container holds only the newest banner.
        if (mBanner != null) {
            mBanner.destroy();
        }
        mBanner = TorchAd.getBannerAdLoader(mActivity, adParam.getCode(), mBannerAdContainer, new BannerAdListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.i(TAG, "BannerAd:onAdReady");
                if(adParam.getStatus() == ADParam.ADItemStaus_Closed){
                    Log.d(TAG, "loadBannerAd onBannerAdLoad :ADParam.ADItemStaus_Closed ,return");
                    return;
                }
            }
            @Override
            public void onAdLoadFailed(int errCode, String err) {
                Log.i(TAG, "BannerAd:onAdFailed: "+err);
            }
            @Override
            public void onAdClick() {
                Log.i(TAG, "BannerAd:onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "BannerAd:onAdShow");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "BannerAd:onAdClosed");
            }


        });

        mBanner.loadAds();
    }

    @Override
    public void closeBanner(ADParam adParam) {
        // The reload is cancelled before anything is torn down, so run cannot reopen the banner
        // afterwards.
        cancelReloadBanner();
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
        // Only the views are removed. The container stays attached and is reused by the next
        // openBanner.
        mBannerAdContainer.removeAllViews();
    }


    //激励视频-----------------------------------------------------------------------------------------------
    @Override
    public void loadVideo(final ADParam adParam) {
        // Every load adds its param to the list, even if one with the same id is already waiting.
        adParamList.add(adParam);
        RwdVdAdListener listener = new RwdVdAdListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.e(TAG, "loadVideo : onIsReady");
                // Success on any loader marks every listed param as loaded, including params from
                // earlier loads.
                for (ADParam aDParam : adParamList) {
                    aDParam.setStatusLoadSuccess();
                }
            }
            @Override
            public void onAdVideoPlay() {

            }
            @Override
            public void onAdVideoStop() {
                Log.e(TAG, "onAdVideoStop");
                // Matches by the static id set in openVideo. The matching params are reported
                // opened and stay in the list until onAdClose reports them closed.
                Iterator<ADParam> iterator = adParamList.iterator();
                while (iterator.hasNext()) {
                    ADParam ad = iterator.next();
                    // All listed params with the opened id are updated, including duplicates.
                    if (ad.getId() == openingAdParamID) {
                        ad.setStatusOpened();
                        ad.openSuccess();
                    }
                }
            }
            @Override
            public void onAdLoadFailed(int errCode, String err) {
                Log.e(TAG, "loadVideo : onNotReady : errorCode:" + errCode + " errorMsg:" + err);
                // A load failure and a click affect only the param captured by this load, not the
                // list.
                adParam.setStatusLoadFail();
            }
            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
                adParam.onClicked();
            }
            @Override
            public void onAdClose() {
                Log.e(TAG, "onVideoAdClose ");
                Iterator<ADParam> iterator = adParamList.iterator();
                while (iterator.hasNext()) {
                    ADParam ad = iterator.next();
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is being walked.
                    if (ad.getId() == openingAdParamID) {
                        ad.setStatusClosed();
                        iterator.remove();
                    }
                }
            }
        };
        // The field keeps only the newest loader. Earlier loaders' listeners can still fire on the
        // shared list.
        mVideo = TorchAd.getRwdVdAdLoader(mActivity, adParam.getCode(), listener, true);
        mVideo.loadAds();
    }

    @Override
    public void openVideo(final ADParam adParam) {
        // Stored before showing, so stop and close events can find this param.
        openingAdParamID = adParam.getId();
        if (mVideo != null) {
            Log.d(TAG, "openVideo : mVideo.show");
            if (mVideo.isReady()) {
                mVideo.show();
            } else {
                Log.d(TAG, "openVideo :  mVideo.isReady :false");
                adParam.openFail();
            }
            // The loader is dropped after one open attempt, shown or not, so each open needs a
            // fresh loadVideo.
            mVideo = null;
        } else {
            Log.d(TAG, "openVideo : mVideo == null  请先加载广告");
            adParam.openFail();
        }
    }

    @Override
    public void closeVideo(ADParam adParam){
    }

    @Override
    public void loadOfferWall(ADParam adParam){
    }

    @Override
    public void openOfferWall(ADParam adParam){
    }


    //工具类-----------------------------------------------------------------------------------------------

    /**
     * dp转换px
     *
     * @param dp DP值
     * @return px值
     */
    public static int dpToPx(float dp) {
        // Uses the system display metrics rather than the activity's. For 10 dp at density 2.75,
        // 27.5 rounds to 28 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Adding 0.5 and then truncating rounds positive values: 12 sp at scale 3.0 gives 36.5,
        // which becomes 36 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        // Reads the metrics of the default display from the given context's window manager.
        // getScreenWidth does the same and returns the width.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
