/*
 * Signs a user in either as a guest identified by the device id or through Facebook, then sends
 * the request to the game server. On success it fills UserInformation and saves the user type and
 * account in the AtlasLoginCache preferences. autoLogin replays a login from that cache or opens
 * SDKLoginActivity, and logout clears both the in-memory user and the cache. Results reach a
 * ResultCallback: success carries status 1 and the server's userId, loginAccount, sign and
 * timeStamp.
 */
package com.qualevel.gamesdk.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.data.UserType;
import com.qualevel.gamesdk.function.facebook.FacebookWrapper;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录管理: 游客(设备号)或 Facebook 登录, 自动登录, 登出
 */
public class LoginManager {

    public static final String TAG = LoginManager.class.getSimpleName();
    private static final String LOGIN_CACHE = "AtlasLoginCache";

    /**
     * The Bundle starts with gameId and gameCode; the chosen path adds its own id fields, and
     * doLogin adds the signature before sending.
     */
    public static void login(final Activity activity, final UserType type, String account, String password, final ResultCallback callback) {
        LogHelper.i(TAG, "login type=" + type + " account=" + account);
        final Bundle b = new Bundle();
        b.putString("gameId", SDKConfig.PRODUCTID);
        b.putString("gameCode", SDKConfig.GAMECODE);
        if (type == UserType.FACEBOOK_TYPE) {
            // The Facebook step runs first and may open the Facebook login; only its user id and
            // token reach the server, and its errors pass to the caller unchanged.
            FacebookWrapper.getInstance().login(activity, new ResultCallback() {
                @Override
                public void onSuccess(int statusCode, Map<String, String> params) {
                    b.putString("fbUserId", params.get("fbUserId"));
                    b.putString("fbToken", params.get("fbToken"));
                    doLogin(activity, type, "fb_login", params.get("fbUserId"), b, callback);
                }

                @Override
                public void onError(int statusCode, String errorMsg) {
                    callback.onError(statusCode, errorMsg);
                }
            });
        } else {
            // Null if UserInformation.initCellPhoneInfo has not run yet.
            String deviceId = UserInformation.getInstance().getDeviceId();
            b.putString("deviceId", deviceId);
            doLogin(activity, type, "guest_login", deviceId, b, callback);
        }
    }

    private static void doLogin(final Activity activity, final UserType type, String path, String id, Bundle b, final ResultCallback callback) {
        String timeStamp = CommonUtils.getSystemTimeMillis();
        // The signature is the MD5 of id, GAMECODE, timeStamp and SECRETKEY joined with no
        // separators, where id is the device id for guests and the Facebook user id otherwise. For
        // example, id "d1", game code "g" and time "123" hash "d1g123" followed by the key.
        b.putString("timeStamp", timeStamp);
        b.putString("sign", CommonUtils.getMd5EncryptionStr(id + SDKConfig.GAMECODE + timeStamp + SDKConfig.SECRETKEY));
        DoRequestUtils.doRequest(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // A result other than 1, or a reply with no data object, is an error carrying the
                // server's result and msg; request failures give -1.
                if (json.optInt("result") != 1 || data == null) {
                    callback.onError(json.optInt("result"), json.optString("msg"));
                    return;
                }
                String loginAccount = data.optString("loginAccount");
                UserInformation user = UserInformation.getInstance();
                user.setLOGIN_ACCOUNT(loginAccount);
                user.setUserType(type);
                user.setBind(data.optInt("bind") == 1);
                user.setLoginStatus(true);
                // Saved only after a successful login, so a later autoLogin replays the same type;
                // commit writes synchronously.
                cache(activity).edit().putString("userType", type.name()).putString("account", loginAccount).commit();
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", data.optString("userId"));
                params.put("loginAccount", loginAccount);
                params.put("sign", data.optString("sign"));
                params.put("timeStamp", data.optString("timeStamp"));
                callback.onSuccess(1, params);
            }

            @Override
            public void callbackError(String error) {
                callback.onError(-1, error);
            }
        }, new RequestModel(Constant.PHP_SERVER_URL + path, activity, new HttpRequestEntity(b)), true);
    }

    /**
     * 用保存的账号重新登录; 没有保存的账号(或失败且 presentOnFail)时打开登录界面
     */
    public static void autoLogin(final Activity activity, final ResultCallback callback, final boolean presentOnFail) {
        SharedPreferences cache = cache(activity);
        String type = cache.getString("userType", null);
        // With no saved login the login screen opens, and callback is never called.
        if (type == null) {
            presentLoginView(activity);
            return;
        }
        // UserType.valueOf throws IllegalArgumentException if the cached name matches no constant.
        login(activity, UserType.valueOf(type), cache.getString("account", ""), "", new ResultCallback() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> params) {
                callback.onSuccess(statusCode, params);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                callback.onError(statusCode, errorMsg);
                if (presentOnFail) {
                    presentLoginView(activity);
                }
            }
        });
    }

    public static void presentLoginView(Activity activity) {
        activity.startActivity(new Intent(activity, SDKLoginActivity.class));
    }

    /**
     * Clears local state only, with no server request, and reports success at once with an empty
     * map; a later autoLogin then opens the login screen.
     */
    public static void logout(Context context, ResultCallback callback) {
        UserInformation user = UserInformation.getInstance();
        user.setLoginStatus(false);
        user.setLOGIN_ACCOUNT(null);
        user.setUserType(null);
        user.setBind(false);
        cache(context).edit().clear().commit();
        callback.onSuccess(1, new HashMap<String, String>());
    }

    /**
     * Reads only the in-memory flag, so it is false after a process restart until a login
     * succeeds, even when a saved login exists.
     */
    public static boolean hasLogin() {
        return UserInformation.getInstance().getLoginStatus();
    }

    private static SharedPreferences cache(Context context) {
        return ApplicationPrefUtils.getSharedPreferences(context, LOGIN_CACHE);
    }
}
