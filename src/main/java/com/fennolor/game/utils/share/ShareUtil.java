/*
 * Builds a share payload from image paths, a description and the app's label, then hands it to the
 * ZLThirdParty share SDK for one of five platform names. sharepic stores the values in the shared
 * mShareData map and maps the platform name to an SDK id. It then either shares at once or first
 * initialises that SDK and shares from the init success callback. shareImpl picks the QQ, WeChat
 * or Weibo builder, and each builder reads mShareData, so the map must be filled before any
 * builder runs. Because each sharepic call replaces the map, a share that waits on init reads
 * whatever the latest call stored.
 */
package com.fennolor.game.utils.share;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fennolor.sharesdk.ZLThirdParty;
import com.fennolor.sharesdk.ZLThirdSDKInitCallBack;
import com.fennolor.sharesdk.ZLThirdSDKQQShareInfo;
import com.fennolor.sharesdk.ZLThirdSDKShareCallback;
import com.fennolor.sharesdk.ZLThirdSDKShareInfo;
import com.fennolor.sharesdk.ZLThirdSDKWechatShareInfo;
import com.fennolor.sharesdk.ZLThirdSDKWeiboShareInfo;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
    private static ShareUtil mThis = null;
    /**
     * Lazily creates the single instance; the second null check inside the class lock keeps two
     * threads from each creating one.
     */
    public static ShareUtil getInstance(){
        if(mThis == null){
            synchronized (ShareUtil.class){
                if(mThis == null){
                    mThis = new ShareUtil();
                }
            }
        }
        return mThis;
    }

    /**
     * The keys "picture_uri", "icon_uri", "discribe" and "appname" are written by sharepic and
     * read by the create*ShareInfo builders, so a renamed key must change in both places; the map
     * stays null until the first sharepic call.
     */
    private Map<String,String> mShareData = null;

    /**
     * 统一分享接口
     *
     * @param activity         分享的Activity
     * @param platform          平台名称 qq/qzone/wechat_friend/wechat_moment/weibo 之一
     * @param picture_path     要分享的图片
     * @param icon_path        要分享的缩略图片
     * @param describe         描述
     * @param appname          app名字（未使用，实际取应用标签）
     * @param extinfo          额外参数
     */
    public void sharepic(final Activity activity,final String platform, String picture_path, String icon_path,
                          String describe, String appname, String extinfo) {


        mShareData = new HashMap<String,String>();
        mShareData.put("picture_uri", picture_path);
        mShareData.put("icon_uri", icon_path);

        mShareData.put("discribe", describe);
        PackageManager pmManager = activity.getApplicationContext().getPackageManager();
        ApplicationInfo info = activity.getApplicationInfo();
        appname = (String) pmManager.getApplicationLabel(info);

        mShareData.put("appname", appname);

        // An unrecognised name gives -1, which still goes to isInitted and init; shareImpl then
        // returns without sharing for such a name.
        final int platformId = getPlatformId(platform);
        if (ZLThirdParty.getInstance().isInitted(platformId)) {
            shareImpl(activity,platform);
        } else {
            // Sharing continues only from onSuccess, after the SDK reports the platform ready.
            ZLThirdParty.getInstance().init(activity, platformId, new ZLThirdSDKInitCallBack() {
                @Override
                public void onSuccess(String s) {
                    shareImpl(activity,platform);
                }

                @Override
                public void onFailed(String s) {

                }
            });
        }

    }

    /**
     * qq and qzone share one id, as do the two WeChat names, so each pair initialises one SDK
     * entry; shareImpl tells the members of a pair apart.
     */
    private int getPlatformId(final String platform) {
        int platformId = -1;
        if (platform.equals("qq") || platform.equals("qzone")) {
            platformId = 1001;
        } else if (platform.equals("wechat_friend") || platform.equals("wechat_moment")) {
            platformId = 1002;
        } else if (platform.equals("weibo")) {
            platformId = 1003;
        }
        return platformId;
    }


    /**
     * qzone passes true and qq passes false; otherwise the payload is the same, with the app label
     * as both title and app name and a fixed target link.
     */
    private ZLThirdSDKShareInfo createQQShareInfo(final boolean useqzone) {
        ZLThirdSDKQQShareInfo.Builder builder = new ZLThirdSDKQQShareInfo.Builder();

        String title = mShareData.get("appname");
        String summary = mShareData.get("discribe");
        String imageUrl = mShareData.get("picture_uri");

        String targetUrl = "http://www.game.example/";


        builder.setContentType(3002);
        builder.setAppName(title);
        builder.setImage_Url(imageUrl);
        builder.setSummary(summary);
        builder.setTarget_Url(targetUrl);
        builder.setTitle(title);
        builder.setShowQzone(useqzone);

        return builder.create();
    }


    /**
     * wechat_moment passes true and wechat_friend false; the picture is sent as a local path and
     * icon_uri as the thumbnail.
     */
    private ZLThirdSDKShareInfo createWechatShareInfo(final boolean shareToTimeline) {
        ZLThirdSDKWechatShareInfo.Builder builder = new ZLThirdSDKWechatShareInfo.Builder();


        builder.setContentType(3002);
        builder.setLocalPath(mShareData.get("picture_uri"));
        builder.setShareToTimeline(shareToTimeline);

        builder.setDiscription(mShareData.get("discribe"));
        builder.setThumbBitmap(mShareData.get("icon_uri"));
        builder.setTitle(mShareData.get("appname"));
        builder.setUrl("http://www.game.example/");

        return builder.create();
    }


    /**
     * Weibo uses picture_uri for both the image and the thumbnail, so icon_uri is not read here;
     * commit() is called on the builder before creat().
     */
    private ZLThirdSDKShareInfo createWeiboShareInfo() {
        ZLThirdSDKWeiboShareInfo.Builder builder = new ZLThirdSDKWeiboShareInfo.Builder();


        builder.setContentType(3002);
        builder.setTitle(mShareData.get("appname"));
        builder.setImage(mShareData.get("picture_uri"));
        builder.setThumb(mShareData.get("picture_uri"));
        builder.setDescription(mShareData.get("discribe"));
        builder.setActionUrl("http://www.game.example/");

        builder.commit();
        return builder.creat();
    }


    /**
     * Only the five accepted names reach a builder; any other name returns before share, so
     * nothing is sent. The share callback ignores all three outcomes.
     */
    private void shareImpl(final Activity activity,final String platform){

        ZLThirdSDKShareInfo info = null;

        if (platform.equals("qq")) {
            info = createQQShareInfo(false);
        } else if (platform.equals("qzone")) {
            info = createQQShareInfo(true);
        } else if (platform.equals("wechat_friend")) {
            info = createWechatShareInfo(false);
        } else if (platform.equals("wechat_moment")) {
            info = createWechatShareInfo(true);
        } else if (platform.equals("weibo")) {
            info = createWeiboShareInfo();
        } else {
            return;
        }

        ZLThirdParty.getInstance().share(activity, info, new ZLThirdSDKShareCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onCancel() {

            }
        });
    }


}
