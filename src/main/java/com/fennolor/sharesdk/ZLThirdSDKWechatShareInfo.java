/*
 * Builds a WeChat share from a local picture path, with the description as text and a thumbnail
 * path sent as the "thumb" extra. A share_to extra picks "timeline" or "friend".
 */
package com.fennolor.sharesdk;

import android.content.Intent;

/** WeChat share, to a friend or to the timeline. */
public class ZLThirdSDKWechatShareInfo extends ZLThirdSDKShareInfo {
    String localPath, description, thumbPath, url;
    boolean toTimeline;

    ZLThirdSDKWechatShareInfo() {
        super(1002);
    }

    Intent toIntent() {
        return intent(description, localPath, thumbPath).putExtra("share_to", toTimeline ? "timeline" : "friend");
    }

    /**
     * As with the QQ builder, create returns the one instance that the setters keep changing.
     */
    public static class Builder {
        private final ZLThirdSDKWechatShareInfo mInfo = new ZLThirdSDKWechatShareInfo();

        public void setContentType(int type) { mInfo.contentType = type; }

        public void setLocalPath(String path) { mInfo.localPath = path; }

        public void setShareToTimeline(boolean timeline) { mInfo.toTimeline = timeline; }

        public void setDiscription(String description) { mInfo.description = description; }

        /**
         * Takes a file path, not a bitmap; it is passed on as a string.
         */
        public void setThumbBitmap(String path) { mInfo.thumbPath = path; }

        public void setTitle(String title) { mInfo.title = title; }

        public void setUrl(String url) { mInfo.url = url; }

        public ZLThirdSDKWechatShareInfo create() { return mInfo; }
    }
}
