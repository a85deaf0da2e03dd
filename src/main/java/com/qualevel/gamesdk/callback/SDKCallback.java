package com.qualevel.gamesdk.callback;

import java.util.Map;

/**
 * Atlas SDK 结果回调 (1 = 成功)
 */
public interface SDKCallback {
    /**
     * Callers here report failures with 0 or -1 and put the reason under "msg".
     */
    void onResult(int statusCode, Map<String, String> params);
}
