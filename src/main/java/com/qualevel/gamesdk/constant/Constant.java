/*
 * Builds every server and web page address from one base URL read from the application's manifest
 * meta-data. initBasicURL must run before any field is read, since the fields stay null until
 * then.
 */
package com.qualevel.gamesdk.constant;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.qualevel.gamesdk.util.LogHelper;

/**
 * 服务器地址, 由 AndroidManifest.xml 的 meta-data "Atlas.BaseUrl" 配置
 */
public class Constant {

    public static final String BASE_URL_LABEL = "Atlas.BaseUrl";

    public static String PHP_SERVER_URL;
    public static String PHP_STORE_URL;
    public static String CHECK_VERSION;
    /** 网页: 账号升级, 用户中心, 在线客服, 第三方支付, Facebook 社交中心 */
    public static String UPGRADE_URL;
    public static String ACCOUNT_URL;
    public static String CHAT_URL;
    public static String THIRDPAY_URL;
    public static String FB_SOCIAL_URL;

    public static void initBasicURL(Activity activity) {
        String base = "";
        // If the package lookup throws, the error is only logged and the URLs below are still
        // built, on the initial base value.
        try {
            base = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(BASE_URL_LABEL);
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e("Constant", "initBasicURL error", e);
        }
        // Paths are appended with no separator, so the base must end in one: base "B/" gives
        // PHP_SERVER_URL "B/api/" and CHECK_VERSION "B/api/check_version".
        PHP_SERVER_URL = base + "api/";
        PHP_STORE_URL = base + "store/";
        CHECK_VERSION = PHP_SERVER_URL + "check_version";
        UPGRADE_URL = base + "page/upgrade";
        ACCOUNT_URL = base + "page/account";
        CHAT_URL = base + "page/chat";
        THIRDPAY_URL = base + "page/thirdpay";
        FB_SOCIAL_URL = base + "page/fbsocial";
    }
}
