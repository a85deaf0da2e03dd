/*
 * Login kinds; LoginManager treats every value other than FACEBOOK_TYPE as a device-id guest
 * login.
 */
package com.qualevel.gamesdk.data;

/**
 * 登录账号类型
 */
public enum UserType {
    ANYNOMOUS_TYPE, FACEBOOK_TYPE
}
