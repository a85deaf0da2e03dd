/*
 * ZLThirdParty.init reports here exactly once, either success or failure with a reason.
 */
package com.fennolor.sharesdk;

/** Result of ZLThirdParty.init. */
public interface ZLThirdSDKInitCallBack {
    void onSuccess(String msg);

    void onFailed(String msg);
}
