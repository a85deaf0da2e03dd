/*
 * Schedules and clears local notifications through the XGPushManager push library, using a Context
 * stored by setContext. localNotification fills an XGLocalMessage with type, text and time.
 * addConfig2Message then adds optional icon, small icon and ring resources read from the app's
 * manifest meta-data before the message is registered. setContext must run first, since every
 * other method uses _context.
 */
package com.fennolor.gamesdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

public class XgPushSdk {
    /**
     * Meta-data names looked up under the application element; each one is applied to the message
     * only when present.
     */
    private static final String XG_ICON = "xg_icon";
    private static final String XG_SMALL_ICON = "xg_small_icon";
    private static final String XG_RING_RAW = "xg_ring_raw";

    static private Context _context;
    static private String TAG = "XGPushSdk";

    public static void setContext(Context context) {
        Log.d(TAG, "<<<<<< setContext , setContext = ");
        _context = context;
    }

    /**
     * @param mType    通知类型
     * @param mTitle   通知标题
     * @param mContent 通知内容
     * @param mDate    日期
     * @param mHour    小时
     * @param mMin     分钟
     * @return 添加本地通知的结果
     */
    public static int localNotification(int mType, String mTitle, String mContent, String mDate, String mHour, String mMin) {
        XGLocalMessage xgLMsg = new XGLocalMessage();
        xgLMsg.setType(mType);
        xgLMsg.setTitle(mTitle);
        xgLMsg.setContent(mContent);
        xgLMsg.setDate(mDate);      // 设置通知日期
        xgLMsg.setHour(mHour);     // 设置通知时间
        xgLMsg.setMin(mMin);

        Log.d(TAG, "<<<<<<new version localNotification");
        addConfig2Message(xgLMsg);

        // The library's return value is narrowed to int for the caller.
        return (int) XGPushManager.addLocalNotification(_context, xgLMsg);
    }

    /**
     * Always returns 0; the outcome of the clear call is not checked.
     */
    public static int clearLocalNotification() {
        XGPushManager.clearLocalNotifications(_context);
        return 0;
    }

    /**
     * A missing meta-data entry leaves that message field at the library's default.
     */
    private static void addConfig2Message(XGLocalMessage msg) {
        String icon = getMetaData(XG_ICON);
        if (icon != null) {
            msg.setIcon_res(icon);
        }
        String small_icon = getMetaData(XG_SMALL_ICON);
        if (small_icon != null) {
            msg.setSmall_icon(small_icon);
        }
        String ring = getMetaData(XG_RING_RAW);
        if (ring != null) {
            msg.setRing_raw(ring);
        }
    }

    /**
     * Reads the application's meta-data Bundle on every call. Returns null when the bundle is
     * absent, when the key is missing or holds a non-String, or when the package lookup fails.
     */
    private static String getMetaData( String meta_name ) {
        try{
            ApplicationInfo appinfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            if (appinfo != null && appinfo.metaData != null) {
                return appinfo.metaData.getString(meta_name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
