/*
 * Sets up the SDK from an Activity. It copies the app's manifest meta-data into a shared static
 * Bundle and picks the publish platform, where a value in the assets config wins over the manifest
 * one. Outside debug mode it checks that SDKConfig is filled in, then reports init data to the
 * caller, asks the server whether a newer build exists and sets the UI locale. SDKConfig values
 * are read by field name through reflection with reflectSDKConfigValue, which BussinessCallsUtils
 * also uses. PACKAGENAME and PUBLISHPLATFORM are static fields set here, so
 * initialSDKConfiguration must run before any code that reads them.
 */
package com.qualevel.gamesdk.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.StringVerifyUtil;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.qualevel.gamesdk.view.MaterialDialog;
import com.qualevel.gamesdk.view.activity.WebViewActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Atlas SDK初始化功能
 */
public class AtlasGameSDK {

    public static final String TAG = AtlasGameSDK.class.getSimpleName();

    /**
     * Manifest file 配置参数 *************************************************************************
     */
    public static String DEBUGMODE;
    /**
     * The value under this meta-data key is parsed as a boolean, so a missing key counts as false.
     */
    public static final String DEBUGMODE_LABEL = "Atlas.DebugMode";
    public static String PUBLISHPLATFORM;                   // 发布平台
    /**
     * If this key is missing from the manifest, the pid sent in the init callback becomes the text
     * "null".
     */
    public static final String PID_LABEL = "Atlas.Pid";
    public static String PACKAGENAME;                       // 应用包名
    public static final String PUBLISHPLATFORM_LABEL = "Atlas.PublishPlatform";  //AndroidManifest.xml 填写的平台代号
    public static final String LOGINCOLSE = "Atlas.LoginClose";
    public static final String CLOSEBTN_STATUS_LABEL = "Atlas.LoginCloseStatus";

    /**
     * Manifest file <meta-data> *********************************************************************
     */
    public static Bundle metaData = new Bundle();

    /*#########################################################################################################*/

    public static void initialSDKConfiguration(final Activity activity, String debugModePlatform, SDKCallback callback, boolean isDebugMode) {


        // This must be set first, because the meta-data lookup below and
        // BussinessCallsUtils.getInstance, reached through the update check, both read it.
        PACKAGENAME = activity.getPackageName();

        //getMetaData Data from <AndroidManifest.xml>
        if (metaData.isEmpty()) {
            // The manifest is read only while the shared Bundle is empty. Later calls, even from
            // another Activity, reuse the first read.
            try {
                ApplicationInfo ai = activity.getPackageManager()
                        .getApplicationInfo(PACKAGENAME,
                                PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null && !ai.metaData.isEmpty()) {
                    metaData.putAll(ai.metaData);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not found, the Bundle stays empty and every lookup below gets
                // its missing-key result.
                LogHelper.e(TAG, "initialSDKConfiguration getMetaData error", e);
            }
        }

        // String.valueOf turns a missing entry into "null", which parseBoolean reads as false. So
        // debug mode is on only when the manifest value is the text true, in any case.
        boolean isManifestDebugMode = Boolean.parseBoolean(String.valueOf(metaData.get(DEBUGMODE_LABEL)));
        String assetsPlatform = CommonUtils.getPublishPlatformFromAssets("atlas_config", activity);
        String publishPlatform;
        // A null or empty assets value falls back to the manifest value. If that is also missing,
        // the platform becomes the text "null".
        if (assetsPlatform == null || assetsPlatform.length() == 0) {
            publishPlatform = String.valueOf(metaData.get(PUBLISHPLATFORM_LABEL));
        } else {
            publishPlatform = assetsPlatform;
        }

        ApplicationPrefUtils.setPublishPlatform(activity, publishPlatform);
        String pid = String.valueOf(metaData.get(PID_LABEL));
        // Outside debug mode this throws a RuntimeException when a required SDKConfig value is
        // empty. In that case nothing after this line runs, including the callback.
        configSDKValue(publishPlatform, isManifestDebugMode);
        if (callback != null) {
            Map<String, String> initData = new HashMap<String, String>();
            initData.put("bundle", PACKAGENAME);
            initData.put("gid", reflectSDKConfigValue("PRODUCTID"));
            initData.put("pid", pid);
            initData.put("ptCode", reflectSDKConfigValue("PTCODE"));
            initData.put("device", "android");
            // Code 1 tells the caller that init finished. The map carries bundle, gid, pid, ptCode
            // and device.
            callback.onResult(1, initData);  //初始化回调
        }
        // The request runs asynchronously, so the update dialog may appear after this method
        // returns. A failed request is only logged.
        BussinessCallsUtils.getInstance().getGameVersionUpdateStatus(activity, new NetUtil.DataCallback<JSONObject>() {

            @Override
            public void callbackSuccess(JSONObject paramObject) {
                LogHelper.i(TAG, "getGameVersionUpdateStatus paramObject:" + paramObject);
                int result = paramObject.optInt("result");
                if (result == 1) {
                    JSONObject data = paramObject.optJSONObject("data");
                    if (data != null) {

                        int needUpdate = data.optInt("UPDATE");
                        LogHelper.i(TAG, "getGameVersionUpdateStatus needUpdate:" + needUpdate);
                        final String URL = data.optString("DOWNLOAD_URL");
                        // The prompt appears only when result is 1, UPDATE is 1 and DOWNLOAD_URL
                        // is not empty. Its button hands the URL to whichever app handles
                        // ACTION_VIEW.
                        if (1 == needUpdate && StringVerifyUtil.isNotEmpty(URL)) {
                            MaterialDialog mMaterialDialog = new MaterialDialog(activity)
                                    .setTitle(ResourceUtils.getStringId(activity, "sdk_update_dialog_text"))
                                    .setMessage(ResourceUtils.getStringId(activity, "sdk_update_message"))
                                    .setPositiveButton(ResourceUtils.getStringId(activity, "sdk_update_btn_text"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse(URL);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            activity.startActivity(intent);
                                        }
                                    });
                            mMaterialDialog.show();
                        }
                    }
                }
            }

            @Override
            public void callbackError(String error) {
                LogHelper.w(TAG, "getGameVersionUpdateStatus error:" + error);
            }
        });

        // A stored non-zero locale code wins. A stored 0 means no code has been saved yet.
        int locale = ApplicationPrefUtils.getSDKLocale(activity);
        if (locale != 0) {
            configSDKLocale(activity, locale);
        } else {
            // With no LANGUAGE field in SDKConfig, the lookup returns an empty string and the
            // system language is used. A value such as "2" is saved and applied as en_US, while
            // non-numeric text makes Integer.valueOf throw NumberFormatException.
            String language = reflectSDKConfigValue("LANGUAGE");
            if (!TextUtils.isEmpty(language)) {
                locale = Integer.valueOf(language);
                ApplicationPrefUtils.setSDKLocale(activity, locale);
                configSDKLocale(activity, locale);
            } else {
                // This sets only the app language and leaves the Resources configuration
                // unchanged.
                configAppLanguage(CommonUtils.getSystemLanguage());
            }
        }

    }

    /**
     * Maps a locale string to zh, en or th by substring match. Empty input, or any other language
     * such as vi_VN, leaves the stored value unchanged.
     */
    public static void configAppLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        if (language.contains("zh")) {
            UserInformation.getInstance().setAppLanguage("zh");
        } else if (language.contains("en")) {
            UserInformation.getInstance().setAppLanguage("en");
        } else if (language.contains("th")) {
            UserInformation.getInstance().setAppLanguage("th");
        }
    }

    /**
     * Codes 1 to 5 select a Locale. Any other code keeps the current locale, but the configuration
     * is still written back.
     */
    public static void configSDKLocale(Context context, int locale) {

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // 1: zh_CN, 2: en_US, 3: zh_TW, 4: vi_VN, 5: th_TH
        switch (locale) {
            case 1:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                configuration.locale = Locale.US;
                break;
            case 3:
                configuration.locale = Locale.TAIWAN;
                break;
            case 4:
                configuration.locale = new Locale("vi", "VN");
                break;
            case 5:
                configuration.locale = new Locale("th", "TH");
                break;
            default:
                break;
        }
        resources.updateConfiguration(configuration, displayMetrics);
        // Locale.toString gives strings such as zh_TW or en_US. So codes 1 and 3 both give app
        // language zh, 2 gives en, 5 gives th, and 4 sets nothing.
        configAppLanguage(configuration.locale.toString());
    }

    /*
     * 按字段名读取 SDKConfig 中的配置值, 读取失败时返回空串
     */
    public static String reflectSDKConfigValue(String key) {

        Field field;
        String id = "";
        try {
            // getDeclaredField finds only fields declared directly on SDKConfig. get(null) works
            // because those fields are static.
            field = SDKConfig.class.getDeclaredField(key);
            id = String.valueOf(field.get(null));

        } catch (NoSuchFieldException e) {
            LogHelper.e(TAG, "reflectSDKConfigValue error", e);
        } catch (IllegalAccessException e) {
            LogHelper.e(TAG, "reflectSDKConfigValue error", e);
        } catch (IllegalArgumentException e) {
            LogHelper.e(TAG, "reflectSDKConfigValue error", e);
        }
        // The result stays empty when the field is missing or cannot be read, and
        // checkSDKConfiguration treats that as a missing value.
        return id;
    }



    /* ############################################################################################## */

    /**
     * configSDKValue
     *
     * @param publishPlatform
     * @param isDebugMode
     */
    private static void configSDKValue(String publishPlatform, boolean isDebugMode) {

        // Validation is skipped in debug mode. PUBLISHPLATFORM is set in both modes, but outside
        // debug mode only after the check passes.
        if (!isDebugMode) {
            checkSDKConfiguration();
        }
        PUBLISHPLATFORM = publishPlatform;

    }

    /**
     * 接入时不能为空
     */
    private static void checkSDKConfiguration() {
        boolean isempty = false;
        // Seven fields are required. Other SDKConfig entries, such as GA_USER_ID or the CHARTBOOST
        // ones, may be left empty.
        if (StringVerifyUtil.isEmpty(reflectSDKConfigValue("PRODUCTID"))
                || StringVerifyUtil.isEmpty(reflectSDKConfigValue("GAMECODE"))
                || StringVerifyUtil.isEmpty(reflectSDKConfigValue("SECRETKEY"))
                || StringVerifyUtil.isEmpty(reflectSDKConfigValue("LOCATION"))
                || StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_APP_ID"))
                || StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_APP_INSTALL_LABEL"))
                || StringVerifyUtil.isEmpty(reflectSDKConfigValue("ADWORDS_PURCHASE_LABEL"))) {
            isempty = true;

        }
        if (isempty) {
            // The exception is unchecked, so it propagates out of initialSDKConfiguration to the
            // caller.
            throw new RuntimeException("请与我方运营确认SDK 参数配置文件是否齐全!(com.qualevel.gamesdk.crop.config/SDKConfig.java)");
        }
    }

    /**
     * start web config
     *
     * @param intenttype
     */

    public static void startWebViewActivity(Activity activity, String url, IntentType intenttype, WebViewUtil.WebType webType) {

        // A null Activity is only logged and nothing is started.
        if (activity == null) {
            LogHelper.i(TAG, "startWebViewActivity activity is null!");
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("window_type", intenttype);
            intent.putExtra("webview_type", webType);
            // An empty url is left out, so WebViewActivity receives no url extra at all.
            if (!StringVerifyUtil.isEmpty(url)) {
                intent.putExtra("url", url);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 关闭登陆框
     *
     * @param activity
     */
    public static void close(Activity activity) {
        // A null Activity is ignored.
        if (activity != null) {
            activity.finish();
        }
    }
    /*######################################################################################################*/
}
