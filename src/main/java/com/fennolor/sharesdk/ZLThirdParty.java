/*
 * Shares content to QQ, WeChat or Weibo by launching their installed app with a send intent. A
 * caller first runs init for a platform id, which checks that the app's package is installed and
 * records the id. share refuses any id not recorded, asks the share info for its intent, swaps a
 * file picture for a FileProvider content URI and starts the activity. The singleton's set of
 * ready platforms is its only state.
 */
package com.fennolor.sharesdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Shares through the installed QQ (1001), WeChat (1002) or Weibo (1003) app. */
public class ZLThirdParty {
    private static ZLThirdParty sInstance;
    /**
     * Holds only ids that passed init. Nothing removes them, so an app uninstalled later still
     * counts as ready.
     */
    private final Set<Integer> mInitted = new HashSet<Integer>();

    public static synchronized ZLThirdParty getInstance() {
        if (sInstance == null) {
            sInstance = new ZLThirdParty();
        }
        return sInstance;
    }

    /**
     * Package-private so the share info classes target the same package; any other id maps to
     * null.
     */
    static String packageOf(int platformId) {
        switch (platformId) {
            case 1001: return "com.tencent.mobileqq";
            case 1002: return "com.tencent.mm";
            case 1003: return "com.sina.weibo";
            default: return null;
        }
    }

    public boolean isInitted(int platformId) {
        return mInitted.contains(platformId);
    }

    public void init(Activity activity, int platformId, ZLThirdSDKInitCallBack callBack) {
        String pkg = packageOf(platformId);
        if (pkg == null) {
            callBack.onFailed("unknown platform " + platformId);
            return;
        }
        try {
            // Throws NameNotFoundException when the package is absent; flag 0 asks for no extra
            // package details.
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callBack.onFailed(pkg + " is not installed");
            return;
        }
        mInitted.add(platformId);
        callBack.onSuccess("platform " + platformId + " ready");
    }

    public void share(Activity activity, ZLThirdSDKShareInfo info, ZLThirdSDKShareCallback callback) {
        if (!isInitted(info.getPlatformId())) {
            callback.onFailed("platform " + info.getPlatformId() + " not initted");
            return;
        }
        Intent intent = info.toIntent();
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream != null && "file".equals(stream.getScheme())) {
            // Another app may read a local picture only through the app's FileProvider.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", new File(stream.getPath())));
            // Lets the receiving app read the content URI for this launch.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailed("no activity for " + packageOf(info.getPlatformId()));
            return;
        }
        // Success here means the target activity was started, not that the user finished sharing.
        callback.onSuccess("shared to platform " + info.getPlatformId());
    }
}
