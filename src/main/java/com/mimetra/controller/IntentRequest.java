/*
 * Handles an intent that opened the game with a link carrying request_ids. If the ids are present,
 * it sends them with the device id, model and OS version to the server's fb_request endpoint. The
 * reply and any error are only logged, and a link without that parameter causes no request.
 */
package com.mimetra.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.StringVerifyUtil;

import org.json.JSONObject;

/**
 * 启动游戏的应用链接 (Facebook 游戏请求): 把其中的 request_ids 和设备信息报给服务器
 */
public class IntentRequest {

    public static final String TAG = IntentRequest.class.getSimpleName();

    private final Activity activity;

    public IntentRequest(Activity activity) {
        this.activity = activity;
    }

    public void handleInboundIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // getQueryParameter throws UnsupportedOperationException on opaque URIs such as mailto:,
        // so those are skipped first.
        if (data == null || !data.isHierarchical()) {
            return;
        }
        String requestIds = data.getQueryParameter("request_ids");
        // Stops here when StringVerifyUtil.isEmpty reports no ids, so no request goes out without
        // them.
        if (StringVerifyUtil.isEmpty(requestIds)) {
            return;
        }
        LogHelper.i(TAG, "handleInboundIntent request_ids=" + requestIds);
        Bundle b = new Bundle();
        b.putString("requestIds", requestIds);
        b.putString("deviceId", UserInformation.getInstance().getDeviceId());
        b.putString("deviceModel", CommonUtils.getDeviceType());
        b.putString("osVersion", CommonUtils.getOSVersion());
        DoRequestUtils.doRequest(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject json) {
                LogHelper.i(TAG, "handleInboundIntent " + json);
            }

            @Override
            public void callbackError(String error) {
                LogHelper.w(TAG, "handleInboundIntent error " + error);
            }
        }, new RequestModel(Constant.PHP_SERVER_URL + "fb_request", activity, new HttpRequestEntity(b)), false);
    }
}
