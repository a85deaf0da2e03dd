/*
 * Process-wide holder of the signed-in user's state and the device id. LoginManager fills it when
 * a login succeeds and clears it on logout, and the purchase code reads the login account from it.
 * Its fields live only in memory; only LoginManager's preferences cache outlives the process.
 */
package com.qualevel.gamesdk.data;

import android.app.Activity;
import android.provider.Settings;

/**
 * 当前登录用户与设备信息
 */
public class UserInformation {

    private static final UserInformation instance = new UserInformation();

    /**
     * Null until a login succeeds and again after logout; a purchase verification sends it as
     * loginName.
     */
    private String LOGIN_ACCOUNT;
    private boolean loginStatus;
    private UserType userType;
    private boolean bind;
    private String serverId;
    /**
     * Stays "en" until setAppLanguage is called.
     */
    private String appLanguage = "en";
    private String publishPlatform;
    private String deviceId;

    public static UserInformation getInstance() {
        return instance;
    }

    /**
     * 读取设备标识 (ANDROID_ID), 游客登录使用
     */
    public void initCellPhoneInfo(Activity activity) {
        // Must run before a guest login, which sends this value both as deviceId and as the id
        // inside the signature; until then getDeviceId returns null.
        deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLOGIN_ACCOUNT() {
        return LOGIN_ACCOUNT;
    }

    public void setLOGIN_ACCOUNT(String loginAccount) {
        LOGIN_ACCOUNT = loginAccount;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getPublishPlatform() {
        return publishPlatform;
    }

    public void setPublishPlatform(String publishPlatform) {
        this.publishPlatform = publishPlatform;
    }
}
