/*
 * Builds the URL of an SDK web page for the logged-in account. It picks the page from WebType,
 * then appends the account, game id, timestamp, an MD5 signature and the language, followed by any
 * caller parameters.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.net.Uri;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.data.UserInformation;

import java.util.Map;

/**
 * 网页地址: 页面地址 + 登录会话字段 + 参数
 */
public class WebViewUtil {

    public enum WebType {
        UPDATE, ACCOUNT, AUTOCHAT, THIRDPAY
    }

    /**
     * 未登录时返回 null
     */
    public static String URLWrapperUtils(Context context, WebType type, Map<String, String> params) {
        String loginAccount = UserInformation.getInstance().getLOGIN_ACCOUNT();
        // Requires both the in-memory login flag and a non-empty account. WebViewActivity handles
        // the null by loading nothing.
        if (!UserInformation.getInstance().getLoginStatus() || StringVerifyUtil.isEmpty(loginAccount)) {
            LogHelper.w("WebViewUtil", "URLWrapperUtils not login!");
            return null;
        }
        String page;
        switch (type) {
            case UPDATE:
                page = Constant.UPGRADE_URL;
                break;
            case ACCOUNT:
                page = Constant.ACCOUNT_URL;
                break;
            case AUTOCHAT:
                page = Constant.CHAT_URL;
                break;
            // THIRDPAY is the default branch and gets the third-party pay page.
            default:
                page = Constant.THIRDPAY_URL;
                break;
        }
        // One timestamp serves as the parameter and inside the signature, so the two always match.
        String timeStamp = CommonUtils.getSystemTimeMillis();
        // sign is the MD5 hex of loginAccount, GAMECODE, timeStamp and SECRETKEY joined without
        // separators. The gameId parameter carries PRODUCTID, not GAMECODE.
        Uri.Builder builder = Uri.parse(page).buildUpon()
                .appendQueryParameter("loginAccount", loginAccount)
                .appendQueryParameter("gameId", SDKConfig.PRODUCTID)
                .appendQueryParameter("timeStamp", timeStamp)
                .appendQueryParameter("sign", CommonUtils.getMd5EncryptionStr(loginAccount + SDKConfig.GAMECODE + timeStamp + SDKConfig.SECRETKEY))
                .appendQueryParameter("language", UserInformation.getInstance().getAppLanguage());
        // Caller parameters follow the fixed ones. appendQueryParameter adds a repeated key again
        // rather than replacing it, so the URL then holds both values.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
