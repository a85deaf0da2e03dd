/*
 * Immutable pair of a target URL and the form fields to send there, handed to
 * DoRequestUtils.doRequest by the login and purchase code.
 */
package com.qualevel.gamesdk.data;

import android.app.Activity;

/**
 * 一次请求: 地址, 提交的字段
 */
public class RequestModel {

    private final String url;
    private final HttpRequestEntity entity;

    public RequestModel(String url, Activity activity, HttpRequestEntity entity) {
        this.url = url;
        this.entity = entity;
    }

    public String getUrl() {
        return url;
    }

    public HttpRequestEntity getEntity() {
        return entity;
    }
}
