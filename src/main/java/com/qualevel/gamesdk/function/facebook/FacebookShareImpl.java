/*
 * Shares either a local image file or a link through FacebookWrapper and reports the outcome to
 * the SHARE callback registered in SDKCallbackInstance. Each share method reads that callback when
 * it is called, so it must be registered before the share starts.
 */
package com.qualevel.gamesdk.function.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook 分享 (图片或链接), 结果回报给 SHARE 回调
 */
public class FacebookShareImpl {

    public static final String TAG = FacebookShareImpl.class.getSimpleName();

    private final Activity activity;
    private final Bundle bundle;
    private final String path;

    /**
     * path is used only by the image share, and bundle supplies title and shareURL to the link
     * share; the image share only logs bundle.
     */
    public FacebookShareImpl(Activity activity, Bundle bundle, String path) {
        this.activity = activity;
        this.bundle = bundle;
        this.path = path;
    }

    public void facebookShareWithImage() {
        LogHelper.i(TAG, "facebookShareWithImage " + bundle + " path=" + path);
        SDKCallback callback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.SHARE);
        // decodeFile returns null when the file is absent or cannot be decoded. That case reports
        // -1 with the path in msg and opens no dialog.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("msg", "no image at " + path);
            callback.onResult(-1, params);
            return;
        }
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        FacebookWrapper.getInstance().share(activity, new SharePhotoContent.Builder().addPhoto(photo).build(), callback);
    }

    /**
     * bundle: title, description, imageURL, shareURL
     */
    public void facebookShareWithLink() {
        // Facebook takes the page's own title, description and image from shareURL; the title goes as the quote.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote(bundle.getString("title"))
                .setContentUrl(Uri.parse(bundle.getString("shareURL")))
                .build();
        FacebookWrapper.getInstance().share(activity, content, SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.SHARE));
    }
}
