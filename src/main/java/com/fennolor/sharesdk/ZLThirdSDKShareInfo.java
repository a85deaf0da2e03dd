package com.fennolor.sharesdk;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Content for one platform; each kind builds its own share intent. */
public abstract class ZLThirdSDKShareInfo {
    /**
     * Set by each subclass (1001, 1002 or 1003). It selects the target package in intent().
     */
    private final int mPlatformId;
    int contentType;
    String title;

    ZLThirdSDKShareInfo(int platformId) {
        mPlatformId = platformId;
    }

    public int getPlatformId() {
        return mPlatformId;
    }

    abstract Intent toIntent();

    /** ACTION_SEND of the image to the platform app; thumb may be null. */
    Intent intent(String text, String image, String thumb) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setPackage(ZLThirdParty.packageOf(mPlatformId));
        i.setType("image/*");
        if (image != null) {
            Uri uri = Uri.parse(image);
            i.putExtra(Intent.EXTRA_STREAM, uri.getScheme() != null ? uri : Uri.fromFile(new File(image)));
        }
        i.putExtra(Intent.EXTRA_TEXT, text);
        // The title goes out as both the title and the subject extra.
        i.putExtra(Intent.EXTRA_TITLE, title);
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        if (thumb != null) {
            i.putExtra("thumb", thumb);
        }
        return i;
    }
}
