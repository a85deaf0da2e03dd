/*
 * Holds the state a channel SDK shares between the game's calls and the channel's results: the
 * activity, the result callback, the config maps and the current order's ids. init stores the
 * callback, reads the config, then runs the channel's setLogoImage and initImpl. login, logout and
 * pay delegate to the channel's Impl methods. Those report back through the protected initSucceed
 * to payFailed helpers, which funnel into the game's ResultCallBack with an SDKInterface code.
 * Lifecycle and user-info hooks only complete their callback unless a channel overrides them.
 */
package com.fennolor.sdk.core.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennolor.sdk.core.config.ConfigReader;
import com.fennolor.sdk.core.param.OrderParams;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/** Base of a channel SDK: the calls the game makes and the ones the channel makes back. */
public abstract class SDKBase {
    private static final String TAG = "SDKBase";

    public enum UserInfoType { LOGIN, ROLE_LEVEL_CHANGE }

    public static class Account {
        private String userId;
        private String token;

        public void setUserId(String userId) { this.userId = userId; }
        public String getUserId() { return userId; }
        public void setToken(String token) { this.token = token; }
        public String getToken() { return token; }
    }

    private Activity activity;
    private SDKInterface.ResultCallBack resultCallBack;
    /**
     * Created once and final, so getAccount always returns the same object, whose fields start as
     * null.
     */
    private final Account account = new Account();
    private Map<String, Param> initConfig;
    private Map<String, Param> loginConfig;
    private Map<String, Param> payConfig;
    /**
     * Both fields are rebuilt by every pay() call and stay null until the first one.
     */
    private String commonOrderId;
    private String commonOrderMsg;

    public abstract int getChannelId();
    public abstract String getChannelName();
    protected abstract String getVersion();
    public abstract String getChannelAppid();
    protected abstract void setLogoImage();
    protected abstract ConfigReader getConfigReader();
    protected abstract void initImpl();
    protected abstract void doLoginImpl();
    protected abstract void doLogoutImpl();
    protected abstract void doPayImpl(OrderParams orderParams);

    public Account getAccount() { return account; }

    public void init(Activity activity, SDKInterface.ResultCallBack callBack) {
        this.activity = activity;
        this.resultCallBack = callBack;
        // The config is read before setLogoImage and initImpl so both can already use
        // getInitConfig and the other maps. read() throws a RuntimeException when the asset cannot
        // be read, which stops init here.
        ConfigReader r = getConfigReader();
        r.read();
        initConfig = r.getInitParams();
        loginConfig = r.getLoginParams();
        payConfig = r.getPayParams();
        setLogoImage();
        initImpl();
    }

    public void login() { doLoginImpl(); }

    public void logout() { doLogoutImpl(); }

    public void pay(OrderParams orderParams) {
        // The empty string makes the int id and the long time join as text instead of adding up:
        // channel 7 at 123456 ms gives "7123456", not 123463.
        commonOrderId = getChannelId() + "" + System.currentTimeMillis();
        // A null product id still concatenates, so channel name "demo" with no productId gives
        // "demo|null".
        commonOrderMsg = getChannelName() + "|" + orderParams.getProductId();
        // The order fields are set first so that doPayImpl can read them through getCommonOrderId
        // and getCommonOrderMsg.
        doPayImpl(orderParams);
    }

    public void submitUserInfo(UserInfoType type, UserInfo info, SDKInterface.CompleteCallBack cb) {
        complete(cb);
    }

    /**
     * This is the default for names no channel handles: it logs and returns an empty string
     * without calling cb.
     */
    public String customAction(String functionName, HashMap<String, String> params, SDKInterface.CustomActionCallBack cb) {
        LogUtil.d(TAG, "unhandled custom action: " + functionName);
        return "";
    }

    public void onCreate(Bundle bundle, SDKInterface.CompleteCallBack cb) { complete(cb); }
    public void onStart(SDKInterface.CompleteCallBack cb) { complete(cb); }
    public void onRestart(SDKInterface.CompleteCallBack cb) { complete(cb); }
    public void onResume(SDKInterface.CompleteCallBack cb) { complete(cb); }
    public void onPause(SDKInterface.CompleteCallBack cb) { complete(cb); }
    public void onStop(SDKInterface.CompleteCallBack cb) { complete(cb); }
    public void onDestroy(SDKInterface.CompleteCallBack cb) { complete(cb); }
    public void onNewIntent(Intent intent, SDKInterface.CompleteCallBack cb) { complete(cb); }

    public void onActivityResult(int requestCode, int resultCode, Intent data, SDKInterface.CompleteCallBack cb) {
        complete(cb);
    }

    /**
     * Returns false so the key event is reported as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, SDKInterface.CompleteCallBack cb) {
        complete(cb);
        return false;
    }

    /**
     * A null cb just skips the call.
     */
    private void complete(SDKInterface.CompleteCallBack cb) {
        if (cb != null) {
            cb.onComplete();
        }
    }

    protected Activity getActivity() { return activity; }
    protected Map<String, Param> getInitConfig() { return initConfig; }
    protected Map<String, Param> getLoginConfig() { return loginConfig; }
    protected Map<String, Param> getPayConfig() { return payConfig; }
    protected String getCommonOrderId() { return commonOrderId; }
    protected String getCommonOrderMsg() { return commonOrderMsg; }

    protected void initSucceed(String msg) { result(SDKInterface.INIT_SUCCESS, msg); }
    protected void initFailed(String msg) { result(SDKInterface.INIT_FAILED, msg); }
    protected void loginSucceed(String msg) { result(SDKInterface.LOGIN_SUCCESS, msg); }
    protected void loginFailed(String msg) { result(SDKInterface.LOGIN_FAILED, msg); }
    protected void logoutSucceed() { result(SDKInterface.LOGOUT_SUCCESS, ""); }
    protected void paySucceed(String msg) { result(SDKInterface.PAY_SUCCESS, msg); }
    protected void payFailed(String msg) { result(SDKInterface.PAY_FAILED, msg); }

    /**
     * Every result is logged, but the game is told only once init has set resultCallBack. A result
     * reported before init is logged and dropped.
     */
    private void result(int code, String msg) {
        LogUtil.d(TAG, "result " + code + ": " + msg);
        if (resultCallBack != null) {
            resultCallBack.onResult(code, msg);
        }
    }
}
