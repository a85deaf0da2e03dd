/*
 * Singleton around the Facebook SDK that owns the one CallbackManager through which login and
 * share dialog results come back. initFacebookSDK must run first to create it. The host Activity's
 * results must be passed to onActivityResult here, or the login and share listeners are not
 * reached. Login reports through ResultCallback with the Facebook user id and token; share reports
 * through SDKCallback.
 */
package com.qualevel.gamesdk.function.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.function.login.ResultCallback;
import com.qualevel.gamesdk.util.LogHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Facebook SDK 封装: 初始化, 登录, 分享, Activity 结果
 */
public class FacebookWrapper {

    public static final String TAG = FacebookWrapper.class.getSimpleName();
    private static final FacebookWrapper instance = new FacebookWrapper();

    /**
     * Null until initFacebookSDK runs. Login and share register their listeners on it, and each
     * init call replaces it with a fresh manager that does not hold listeners registered earlier.
     */
    private CallbackManager callbackManager;

    public static FacebookWrapper getInstance() {
        return instance;
    }

    public void initFacebookSDK(Activity activity) {
        // sdkInitialize runs at most once per process, but the CallbackManager below is recreated
        // on every call.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        callbackManager = CallbackManager.Factory.create();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before initFacebookSDK are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 已有有效的 AccessToken 时直接使用, 否则打开 Facebook 登录; 成功时 params 含 fbUserId, fbToken
     */
    public void login(Activity activity, final ResultCallback callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A current, unexpired token skips the login dialog and reports success at once, with the
        // same params a fresh login gives.
        if (token != null && !token.isExpired()) {
            callback.onSuccess(1, tokenParams(token));
            return;
        }
        // The listener is registered before the login starts, so this attempt's result reaches
        // this call's ResultCallback; cancel maps to 0, and an SDK error maps to -1 with its
        // message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                callback.onSuccess(1, tokenParams(result.getAccessToken()));
            }

            @Override
            public void onCancel() {
                callback.onError(0, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException e) {
                callback.onError(-1, e.getMessage());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    private static Map<String, String> tokenParams(AccessToken token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fbUserId", token.getUserId());
        params.put("fbToken", token.getToken());
        return params;
    }

    /**
     * 通过 Facebook 分享, 结果: 1 成功, 0 取消, -1 失败
     */
    public void share(Activity activity, ShareContent content, final SDKCallback callback) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Map<String, String> params = new HashMap<String, String>();
                // String.valueOf keeps a null post id from failing, storing the text "null"
                // instead.
                params.put("postId", String.valueOf(result.getPostId()));
                callback.onResult(1, params);
            }

            @Override
            public void onCancel() {
                callback.onResult(0, new HashMap<String, String>());
            }

            @Override
            public void onError(FacebookException e) {
                LogHelper.w(TAG, "share error " + e.getMessage());
                Map<String, String> params = new HashMap<String, String>();
                params.put("msg", String.valueOf(e.getMessage()));
                callback.onResult(-1, params);
            }
        });
        dialog.show(content);
    }
}
