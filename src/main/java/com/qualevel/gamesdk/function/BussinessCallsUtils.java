/*
 * Builds and sends the SDK's business requests: reporting the chosen game server, asking whether
 * third-party payment is open for a role level, checking the account's bind status, and checking
 * for an app update. A lazily created singleton copies game id, game code, secret key, Facebook
 * app id and package name into static fields on first access, and the request methods read them
 * from there. Each method packs its parameters and a millisecond timestamp into a Bundle, and most
 * add an MD5 sign over a fixed concatenation of values. The request then goes through
 * DoRequestUtils as a RequestModel, and the response comes back through a NetUtil.DataCallback.
 */
package com.qualevel.gamesdk.function;

import android.app.Activity;
import android.os.Bundle;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;

import org.json.JSONObject;

/**
 * 业务接口相关(区服上传，游戏更新状态检测，第三方支付状态，绑定状态)
 */
public class BussinessCallsUtils {

    public static final String TAG = BussinessCallsUtils.class.getSimpleName();

    private static volatile BussinessCallsUtils instance = null;
    /**
     * These are filled once in getInstance and never refreshed afterwards.
     */
    private static String appId = null, secretKey = null, gameCode = null, gameId = null;
    private static String packageName = null, devicePlate = "android";


    private BussinessCallsUtils() {

    }

    /**
     * Uses double-checked locking on the volatile instance, and the statics are copied before the
     * instance is published. The first call must therefore come after
     * AtlasGameSDK.initialSDKConfiguration sets PACKAGENAME. An earlier call would leave
     * packageName null for as long as the class stays loaded.
     */
    public static BussinessCallsUtils getInstance() {
        if (instance == null) {
            synchronized (BussinessCallsUtils.class) {
                if (instance == null) {

                    appId = AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID");   //Facebook appid
                    secretKey = AtlasGameSDK.reflectSDKConfigValue("SECRETKEY");
                    gameCode = AtlasGameSDK.reflectSDKConfigValue("GAMECODE");
                    gameId = AtlasGameSDK.reflectSDKConfigValue("PRODUCTID");
                    packageName = AtlasGameSDK.PACKAGENAME;

                    instance = new BussinessCallsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 选择区服信息
     *
     * @param activity
     */
    public void doSendSelectSever(final Activity activity, String codenum) {
        LogHelper.i(TAG, "doSendSelectSever codeNum=" + codenum);
        String serverCode = String.valueOf(codenum);
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        String timeStamp = CommonUtils.getSystemTimeMillis();
        // The server code is saved to preferences and to UserInformation before the request is
        // sent, so local state changes even if the server rejects it.
        ApplicationPrefUtils.setServerCode(activity, serverCode);
        UserInformation.getInstance().setServerId(codenum);
        // This sign uses no secret key. For account abc, game code g and timestamp 1000, the MD5
        // input is abcg1000.
        String _Sign = loginAccount + gameCode + timeStamp;
        String encryptionSign = CommonUtils.getMd5EncryptionStr(_Sign);
        Bundle b = new Bundle();
        b.putString("gameId", gameId);
        b.putString("gameCode", gameCode);
        b.putString("timeStamp", timeStamp);
        b.putString("sign", encryptionSign);
        b.putString("gameServerId", serverCode);
        b.putString("loginName", loginAccount);

        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(b);
        NetUtil.DataCallback<JSONObject> dataCallback_addserver = new NetUtil.DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject paramObject) {

                int result = paramObject.optInt("result");
                // Both outcomes are only logged, and the caller gets no result back.
                if (result == 1) {

                    LogHelper.i(TAG, "doSendSelectSever Enter Server Success!");
                } else {
                    String message = paramObject.optString("msg");
                    LogHelper.i(TAG, "doSendSelectSever " + message);
                }

            }

            @Override
            public void callbackError(String paramString) {
                LogHelper.w(TAG, "doSendSelectSever error " + paramString);
            }
        };
        DoRequestUtils.doRequest(activity, dataCallback_addserver, new RequestModel(Constant.PHP_SERVER_URL + "addServer", activity, httpRequestEntity), false);

    }

    /**
     * 查询第三方支付状态
     *
     * @param activity
     * @param roleLevel
     * @param dataCallback
     */
    public void doGetThirdPaymentStatus(final Activity activity, String roleLevel, NetUtil.DataCallback<JSONObject> dataCallback) {
        LogHelper.i(TAG, "doGetThirdPaymentStatus roleLevel:" + roleLevel);
        String timeStamp = CommonUtils.getSystemTimeMillis();

        Bundle b = new Bundle();
        b.putString("gameId", gameId);
        b.putString("gameCode", gameCode);
        b.putString("timeStamp", timeStamp);
        // This request carries no sign. The caller's callback receives the raw response.
        b.putString("roleLevel", roleLevel);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(b);
        DoRequestUtils.doRequest(activity, dataCallback, new RequestModel(Constant.PHP_STORE_URL + "ismobileopen", activity, httpRequestEntity), true);
    }

    /**
     * 查询用户绑定状态
     *
     * @param activity
     * @param dataCallback
     */
    public void getUserBindStatus(final Activity activity, NetUtil.DataCallback<JSONObject> dataCallback) {
        LogHelper.i(TAG, "getUserBindStatus");
        String timeStamp = CommonUtils.getSystemTimeMillis();
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        // The secret key goes last. Account abc, code g, timestamp 1000 and key k give the MD5
        // input abcg1000k.
        String _Sign = loginAccount + gameCode + timeStamp + secretKey;
        String encryptionSign = CommonUtils.getMd5EncryptionStr(_Sign);

        Bundle b = new Bundle();
        b.putString("gameId", gameId);
        b.putString("gameCode", gameCode);
        b.putString("timeStamp", timeStamp);
        b.putString("sign", encryptionSign);
        b.putString("loginName", loginAccount);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(b);
        DoRequestUtils.doRequest(activity, dataCallback, new RequestModel(Constant.PHP_SERVER_URL + "check_bind", activity, httpRequestEntity), false);
    }

    /**
     * get apk update status
     *
     * @param activity
     * @param dataCallback
     */
    public void getGameVersionUpdateStatus(Activity activity, NetUtil.DataCallback<JSONObject> dataCallback) {
        // 获取版本码
        String packageVersion = CommonUtils.getVersionCode(activity);
        String timeStamp = CommonUtils.getSystemTimeMillis();
        // The server must rebuild this same order: package name, device plate android, game id,
        // timestamp, version code, secret key.
        String _Sign = packageName + devicePlate + gameId + timeStamp + packageVersion + secretKey;
        String encryptionSign = CommonUtils.getMd5EncryptionStr(_Sign);
        Bundle b = new Bundle();
        b.putString("timeStamp", timeStamp);
        b.putString("gameId", gameId);
        b.putString("packageName", packageName);
        b.putString("packageVersion", packageVersion);
        b.putString("sign", encryptionSign);
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(b);
        // This request goes to Constant.CHECK_VERSION, not to a path under the PHP server URLs.
        DoRequestUtils.doRequest(activity, dataCallback, new RequestModel(Constant.CHECK_VERSION, activity, httpRequestEntity), false);
    }


}
