/*
 * Static helpers for text I/O, hashing, and facts about the device and app that are used across
 * the SDK. readText is the shared stream reader behind the asset lookup here and the HTTP replies
 * in DoRequestUtils.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CommonUtils {

    public static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * assets 中的平台代号文件内容, 文件不存在时返回 null
     */
    public static String getPublishPlatformFromAssets(String fileName, Context context) {
        try {
            // trim drops surrounding whitespace such as a trailing newline. Any IOException,
            // including a missing asset, yields null instead of throwing.
            return readText(context.getAssets().open(fileName)).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读完并关闭输入流, 按 UTF-8 返回文本
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // read returns -1 at end of stream, which ends the loop; bytes are copied in chunks of
            // up to 1024.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Closed in finally, so the stream is closed even when reading fails and callers must
            // not reuse it.
            in.close();
        }
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().toString();
    }

    /**
     * Milliseconds since the epoch as decimal text; WebViewUtil uses it as the timestamp and in
     * the signature.
     */
    public static String getSystemTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getMd5EncryptionStr(String str) {
        try {
            // Example: "abc" gives 900150983cd24fb0d6963f7d28e17f72, 32 lowercase hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0 to 255, so each byte prints as exactly two hex digits, e.g. -1
                // → ff, 10 → 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, since Java platforms must provide
            // MD5 and UTF-8.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e(TAG, "getVersionCode error", e);
            return "";
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
