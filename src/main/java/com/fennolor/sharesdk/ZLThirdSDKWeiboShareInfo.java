/*
 * Builds a Weibo share of an image, an optional thumbnail and a description; unlike the other
 * kinds it adds no share_to extra.
 */
package com.fennolor.sharesdk;

import android.content.Intent;

/** Weibo share of an image with its description. */
public class ZLThirdSDKWeiboShareInfo extends ZLThirdSDKShareInfo {
    String image, thumb, description, actionUrl;

    ZLThirdSDKWeiboShareInfo() {
        super(1003);
    }

    Intent toIntent() {
        return intent(description, image, thumb);
    }

    /** Setters fill a draft; commit() fixes it and creat() returns the committed info. */
    public static class Builder {
        private final ZLThirdSDKWeiboShareInfo mDraft = new ZLThirdSDKWeiboShareInfo();
        private ZLThirdSDKWeiboShareInfo mCommitted;

        public void setContentType(int type) { mDraft.contentType = type; }

        public void setTitle(String title) { mDraft.title = title; }

        public void setImage(String path) { mDraft.image = path; }

        public void setThumb(String path) { mDraft.thumb = path; }

        public void setDescription(String description) { mDraft.description = description; }

        public void setActionUrl(String url) { mDraft.actionUrl = url; }

        /**
         * Stores the draft itself, not a copy, so setter calls after commit still change what
         * creat returns.
         */
        public void commit() { mCommitted = mDraft; }

        /**
         * Returns null until commit has been called.
         */
        public ZLThirdSDKWeiboShareInfo creat() { return mCommitted; }
    }
}
