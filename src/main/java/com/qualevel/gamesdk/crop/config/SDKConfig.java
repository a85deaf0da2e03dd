package com.qualevel.gamesdk.crop.config;

/**
 * 此文件由运营提供, 请用对应的文件覆盖
 * 主要定义各游戏的SDKCode 及 官网的相关配置
 */
public class SDKConfig {
    // ############################[核心参数] #######################################################
    /**
     * 游戏ID
     */
    public static final String PRODUCTID = "21";

    /**
     * 游戏代号
     */
    public static final String GAMECODE = "rog";

    /**
     * 加密约定key
     */
    public static final String SECRETKEY = "YOUR_SECRET_KEY";

    /**
     * 地区标记
     */
    public static final String LOCATION = "yf";

    /**
     * 渠道
     */
    public static final String PTCODE = "ujoy";

    /**
     * Other SDK classes read these fields by name through AtlasGameSDK.reflectSDKConfigValue (for
     * example SECRETKEY, GAMECODE, PRODUCTID and FACEBOOK_APP_ID). Renaming a field breaks that
     * lookup even though the code still compiles. Keep every name as it is when this file is
     * replaced, and keep every value a String.
     */
    public static final String PASSPORTKEY = "YOUR_PASSPORT_KEY";



    // ############################[非必要参数] ##############################################
    /**
     * 谷歌API开发密钥 (String)
     */
    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    /**
     * 谷歌分析ID (String)
     */
    public static final String GA_USER_ID = "";

    /**
     * FACEBOOK APP_ID (String)
     */
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * AWORDS APP_ID (String)
     */
    public static final String ADWORDS_APP_ID = "YOUR_ADWORDS_APP_ID";

    /**
     * AWORDS APP_INSTALL_LABEL (String)
     */
    public static final String ADWORDS_APP_INSTALL_LABEL = "YOUR_ADWORDS_APP_INSTALL_LABEL";

    /**
     * AWORDS APP_INSTALL_VALUE (String)
     */
    public static final String ADWORDS_APP_INSTALL_VALUE = "0.00";

    /**
     * AWORDS PURCHASE_LABEL (String)
     */
    public static final String ADWORDS_PURCHASE_LABEL = "YOUR_ADWORDS_PURCHASE_LABEL";



    // ===============================CHARTBOOST=======================================

    /**
     * CHARTBOOST APP ID
     */
    public static final String CHARTBOOST_APP_ID = "";

    /**
     * CHARTBOOST APP SIGNATURE
     */
    public static final String CHARTBOOST_APP_SIGNATURE = "";


    // ===============================InMobi=======================================
    /**
     * inmobi ID
     */
    public static final String INMOBI_APP_ID = "";



    // ===============================AppsFlyer=======================================
    /**
     * Apps Flyer KEY
     */
    public static final String APPFLYER_KEY = "YOUR_APPSFLYER_KEY";

}
