package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;
import com.fennolor.sdk.core.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/** The place for this channel's non-standard custom actions; it handles none yet. */
public class UnisdkInterfacePlugin {
    private static final String TAG = "UnisdkInterfacePlugin";

    /** Returns null for a name it does not handle. */
    public static String onCustomAction(SDKBase sdk, Map<String, Param> initConfig, Map<String, Param> loginConfig,
            Map<String, Param> payConfig, String functionName, HashMap<String, String> params,
            SDKInterface.CustomActionCallBack callBack) {
        // Every name falls through to this log, so each call returns null and the callback is
        // never invoked.
        LogUtil.d(TAG, "not handled: " + functionName);
        return null;
    }
}
