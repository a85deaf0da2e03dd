/*
 * Delivers a login or logout outcome: a status code plus either parameters or an error message.
 */
package com.qualevel.gamesdk.function.login;

import java.util.Map;

/**
 * 登录/登出结果
 */
public interface ResultCallback {
    void onSuccess(int statusCode, Map<String, String> params);

    void onError(int statusCode, String errorMsg);
}
