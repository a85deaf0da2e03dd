/*
 * Stores SDK settings in the "AtlasGameSDK" preferences file in private mode and reads them back.
 * Missing keys default to 0 or an empty string.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualevel.gamesdk.data.UserInformation;

/**
 * SDK 本地配置 (SharedPreferences)
 */
public class ApplicationPrefUtils {

    private static final String PREF_NAME = "AtlasGameSDK";

    /**
     * Public so callers can open other named files, as WebViewActivity does for its upgrade
     * billing cache.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context) {
        return getSharedPreferences(context, PREF_NAME);
    }

    public static void setPublishPlatform(Context context, String platform) {
        // commit writes synchronously before returning. The platform is then mirrored into
        // UserInformation, so in-memory readers see it without reading the file.
        prefs(context).edit().putString("publishPlatform", platform).commit();
        UserInformation.getInstance().setPublishPlatform(platform);
    }

    public static void setSDKLocale(Context context, int locale) {
        prefs(context).edit().putInt("sdkLocale", locale).commit();
    }

    public static int getSDKLocale(Context context) {
        // 0 when no locale has been stored yet.
        return prefs(context).getInt("sdkLocale", 0);
    }

    public static void setServerCode(Context context, String serverCode) {
        prefs(context).edit().putString("serverCode", serverCode).commit();
    }

    public static String getServerCode(Context context) {
        return prefs(context).getString("serverCode", "");
    }

    public static String getGoogleAdveriseId(Context context) {
        // An empty string when the key was never stored.
        return prefs(context).getString("googleAdId", "");
    }
}
