/*
 * Declares the game-facing calls a platform SDK implements: init, the login variants, logout,
 * purchase, Google Play SKU queries, lifecycle forwarding, support views, Facebook sharing and
 * binding, and event reports. Where a method takes an SDKCallback or ShowViewCallback, its outcome
 * comes back through that callback. The lifecycle methods take the activity whose matching
 * callback is running.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;

import java.util.List;

/**
 * 各发行平台实现的 Atlas SDK 接口
 */
public interface AtlasBaseApi {

    void sqSDKInit(Activity activity);

    /**
     * The one-argument form takes no callback, so its result has no path back to the caller.
     */
    void sqSDKInit(Activity activity, SDKCallback callback);

    void sqSDKSetLocalLanguage(Activity activity, int iso);

    void sqSDKAutoLogin(Activity activity, SDKCallback callback);

    void sqSDKGuestLogin(Activity activity, SDKCallback callback);

    void sqSDKFacebookLogin(Activity activity, SDKCallback callback);

    void sqSDKPresentLoginView(Activity activity, SDKCallback callback);

    void sqSDKLogout(Context context, SDKCallback callback);

    boolean sqSDKhasLogin();

    /**
     * Takes the buying role, its server, the product and the game's own order id plus a free
     * remark, all as strings.
     */
    void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel, String serverId,
                            String productId, String cpOrderId, String remark, SDKCallback callback);

    void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skuList, SDKCallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback);

    void sqSDKPresentOnlineChatView(Activity activity);

    void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback);

    void sqSDKPresentNoticeView(Context context, ShowViewCallback callback);

    void sqSDKReportfacebookShareCodeWithTitle(Activity activity, String title, String description,
                                               String imageURL, String shareURL, SDKCallback callback);

    void sqSDKFacebookBind(Activity activity, SDKCallback callback);

    void sqSDKPresentFacebookSocialCenter(Activity activity, String serverId, String roleId, String roleName);

    void sqSDKFacebookShare(Activity activity, String id, String serverId, String roleId, String roleName,
                            String path, SDKCallback callback);

    void sqSDKReportServerCode(Activity activity, String serverCode);

    void sqSDKReportGoogleEvent(Context context, String eventName, String value);

    /**
     * Unlike the Google report, the Facebook one carries a numeric value together with its
     * currency.
     */
    void sqSDKReportFacebookEvent(Context context, String eventName, double value, String currency);
}
