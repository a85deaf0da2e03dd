/*
 * ZLThirdParty.share reports here: failure with a reason, or success once the target app is
 * launched.
 */
package com.fennolor.sharesdk;

/** Result of ZLThirdParty.share. */
public interface ZLThirdSDKShareCallback {
    void onSuccess(String msg);

    void onFailed(String msg);

    void onCancel();
}
