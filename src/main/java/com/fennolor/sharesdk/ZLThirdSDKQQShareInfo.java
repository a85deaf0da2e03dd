/*
 * Builds a QQ share in which the summary becomes the text and imageUrl the picture, with no
 * thumbnail. A share_to extra picks "qzone" or "qq".
 */
package com.fennolor.sharesdk;

import android.content.Intent;

/** QQ share, to a friend or to qzone. */
public class ZLThirdSDKQQShareInfo extends ZLThirdSDKShareInfo {
    String appName, imageUrl, summary, targetUrl;
    boolean showQzone;

    ZLThirdSDKQQShareInfo() {
        super(1001);
    }

    Intent toIntent() {
        return intent(summary, imageUrl, null).putExtra("share_to", showQzone ? "qzone" : "qq");
    }

    /**
     * Every setter writes into one shared instance, and create returns that same instance each
     * time, so setters called after create still change it.
     */
    public static class Builder {
        private final ZLThirdSDKQQShareInfo mInfo = new ZLThirdSDKQQShareInfo();

        public void setContentType(int type) { mInfo.contentType = type; }

        public void setAppName(String appName) { mInfo.appName = appName; }

        public void setImage_Url(String url) { mInfo.imageUrl = url; }

        public void setSummary(String summary) { mInfo.summary = summary; }

        public void setTarget_Url(String url) { mInfo.targetUrl = url; }

        public void setTitle(String title) { mInfo.title = title; }

        public void setShowQzone(boolean qzone) { mInfo.showQzone = qzone; }

        public ZLThirdSDKQQShareInfo create() { return mInfo; }
    }
}
