/*
 * Switches the AppsFlyer and Facebook app-event trackers on only when SDKConfig holds a key for
 * each. initAdSdk sets the flags and must run before onCreate, the only hook that starts anything.
 * The other lifecycle hooks only log.
 */
package com.qualevel.gamesdk.function.ad;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.StringVerifyUtil;

/**
 * 归因与广告 SDK: SDKConfig 中配置了 key 的才启用 (AppsFlyer, Facebook 应用事件)
 */
public class ADPlugin {

    public static final String TAG = ADPlugin.class.getSimpleName();

    /**
     * Both false until initAdSdk runs.
     */
    private static boolean appsFlyerOn, facebookOn;

    /**
     * Example: APPFLYER_KEY set and FACEBOOK_APP_ID empty give appsFlyerOn true and facebookOn
     * false, so onCreate starts only AppsFlyer.
     */
    public static void initAdSdk() {
        appsFlyerOn = StringVerifyUtil.isNotEmpty(SDKConfig.APPFLYER_KEY);
        facebookOn = StringVerifyUtil.isNotEmpty(SDKConfig.FACEBOOK_APP_ID);
        LogHelper.i(TAG, "initAdSdk appsFlyer=" + appsFlyerOn + " facebook=" + facebookOn);
    }

    public static void onCreate(Activity activity) {
        if (appsFlyerOn) {
            // The tracker is initialized with the application context and then started on the
            // Application, not on this Activity.
            AppsFlyerLib.getInstance().init(SDKConfig.APPFLYER_KEY, null, activity.getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(activity.getApplication());
        }
        if (facebookOn) {
            AppEventsLogger.activateApp(activity.getApplication());
        }
    }

    public static void onStart(Activity activity) {
        LogHelper.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        LogHelper.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        LogHelper.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        LogHelper.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        LogHelper.i(TAG, "onDestroy");
    }
}
