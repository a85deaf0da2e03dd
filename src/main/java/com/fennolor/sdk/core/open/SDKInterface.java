/*
 * Defines result codes 1 to 7 and the three callback types SDKBase uses to report to the game:
 * ResultCallBack gets one of these codes with a message, and CompleteCallBack signals that a hook
 * has finished.
 */
package com.fennolor.sdk.core.open;

import java.util.HashMap;

/** Callbacks between the game and the SDK, with the result codes. */
public interface SDKInterface {
    int INIT_SUCCESS = 1;
    int INIT_FAILED = 2;
    int LOGIN_SUCCESS = 3;
    int LOGIN_FAILED = 4;
    int LOGOUT_SUCCESS = 5;
    int PAY_SUCCESS = 6;
    int PAY_FAILED = 7;

    interface CustomActionCallBack {
        void onAction(String actionName, HashMap<String, String> params);
    }

    interface CompleteCallBack {
        void onComplete();
    }

    interface ResultCallBack {
        void onResult(int code, String msg);
    }
}
