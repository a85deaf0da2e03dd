/*
 * Process-wide registry that keeps one callback per feature type. Screens started later, such as
 * the purchase activity, look up the caller's listener here and report to it. Setting a type again
 * replaces the earlier callback.
 */
package com.qualevel.gamesdk.callback;

import java.util.EnumMap;
import java.util.Map;

/**
 * 保存各功能的回调, 供各界面回报结果
 */
public class SDKCallbackInstance {

    public enum SDKCallbackType {
        LOGIN, PURCHASE, GET_SKUDETAIL, USERCENTER, SHARE
    }

    private static final SDKCallbackInstance instance = new SDKCallbackInstance();
    private final Map<SDKCallbackType, Object> callbacks = new EnumMap<SDKCallbackType, Object>(SDKCallbackType.class);

    public static SDKCallbackInstance getInstance() {
        return instance;
    }

    public void setCallback(SDKCallbackType type, SDKCallback callback) {
        callbacks.put(type, callback);
    }

    public void setCallback(SDKCallbackType type, ShowViewCallback callback) {
        callbacks.put(type, callback);
    }

    /**
     * Use the getter that matches what was stored, since reading a ShowViewCallback slot here
     * throws ClassCastException; an unset slot returns null.
     */
    public SDKCallback getCallback(SDKCallbackType type) {
        return (SDKCallback) callbacks.get(type);
    }

    public ShowViewCallback getViewCallback(SDKCallbackType type) {
        return (ShowViewCallback) callbacks.get(type);
    }
}
