/*
 * Public entry point that hands every SDK call to one AtlasBaseApi implementation chosen at
 * construction. Those calls cover init, login, purchase, the web views and the Activity lifecycle
 * hooks. The facade keeps no state beyond that implementation, so call order and results are
 * whatever the chosen implementation requires. A game creates one instance, initializes it with
 * sqSDKInit, and forwards its Activity events and results to it.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mimetra.ujoy.UjoyGameApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;

/**
 * Atlas SDK 入口: 按发行平台选用其实现并转发调用
 */
public class AtlasGameSDKApi {

    public enum PLATFORM {
        UJOY
    }

    /**
     * Fixed for the life of this object; every public method below delegates straight to it.
     */
    private final AtlasBaseApi api;

    /**
     * UJOY and the default branch share one body, so any PLATFORM value passed here yields a
     * UjoyGameApi.
     */
    public AtlasGameSDKApi(PLATFORM platform) {
        switch (platform) {
            case UJOY:
            default:
                api = new UjoyGameApi();
                break;
        }
    }

    public void sqSDKInit(Activity activity, SDKCallback callback) {
        api.sqSDKInit(activity, callback);
    }

    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        api.sqSDKAutoLogin(activity, callback);
    }

    public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
        api.sqSDKPresentLoginView(activity, callback);
    }

    public boolean sqSDKhasLogin() {
        return api.sqSDKhasLogin();
    }

    public void sqSDKLogout(Context context, SDKCallback callback) {
        api.sqSDKLogout(context, callback);
    }

    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel, String serverId,
                                   String productId, String cpOrderId, String remark, SDKCallback callback) {
        api.sqSDKInAppPurchase(activity, roleId, roleName, roleLevel, serverId, productId, cpOrderId, remark, callback);
    }

    public void sqSDKReportServerCode(Activity activity, String serverCode) {
        api.sqSDKReportServerCode(activity, serverCode);
    }

    public void sqSDKPresentNoticeView(Context context, ShowViewCallback callback) {
        api.sqSDKPresentNoticeView(context, callback);
    }

    public void sqSDKPresentOnlineChatView(Activity activity) {
        api.sqSDKPresentOnlineChatView(activity);
    }

    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        api.sqSDKPresentUserCenterView(activity, callback);
    }

    public void sqSDKReportfacebookShareCodeWithTitle(Activity activity, String title, String description,
                                                      String imageURL, String shareURL, SDKCallback callback) {
        api.sqSDKReportfacebookShareCodeWithTitle(activity, title, description, imageURL, shareURL, callback);
    }

    public void sqSDKPresentFacebookSocialCenter(Activity activity, String serverId, String roleId, String roleName) {
        api.sqSDKPresentFacebookSocialCenter(activity, serverId, roleId, roleName);
    }

    /**
     * The host Activity must call this from its own onActivityResult, or the implementation never
     * sees the results of screens it started.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        api.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The hooks from here down belong in the matching lifecycle callbacks of the game's Activity;
     * each passes the Activity through unchanged.
     */
    public void onCreate(Activity activity) {
        api.onCreate(activity);
    }

    public void onStart(Activity activity) {
        api.onStart(activity);
    }

    public void onResume(Activity activity) {
        api.onResume(activity);
    }

    public void onPause(Activity activity) {
        api.onPause(activity);
    }

    public void onStop(Activity activity) {
        api.onStop(activity);
    }

    public void onRestart(Activity activity) {
        api.onRestart(activity);
    }
}
