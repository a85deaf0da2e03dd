/*
 * Reads the active network from ConnectivityManager to tell whether a connection exists and is
 * fast enough, and to name its type. It also declares the success/error callback that
 * DoRequestUtils uses to report request results.
 */
package com.qualevel.gamesdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态与请求回调
 */
public class NetUtil {

    public interface DataCallback<T> {
        void callbackSuccess(T data);

        void callbackError(String error);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; both public methods treat
        // that as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * WIFI 或 3G 以上的移动网络
     */
    public static boolean isFastMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected non-mobile network, such as Wi-Fi, counts as fast.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Only the five listed 2G subtypes are slow. Any other mobile subtype, including unknown
        // ones, counts as fast; for example, EDGE gives false and LTE gives true.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }

    /**
     * 当前网络类型名称 (如 WIFI, MOBILE), 无网络时为 "NONE"
     */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? "NONE" : info.getTypeName();
    }
}
