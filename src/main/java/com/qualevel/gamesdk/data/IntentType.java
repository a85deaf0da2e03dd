/*
 * Two-value enum selecting the kind of window a web view screen opens.
 */
package com.qualevel.gamesdk.data;

/**
 * WebViewActivity 的窗口类型
 */
public enum IntentType {
    UPGRADE_TYPE, BROWERS_TYPE
}
