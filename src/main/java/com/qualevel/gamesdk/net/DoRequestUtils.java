/*
 * Sends a form POST on a new thread and returns either the parsed JSON reply or the error text on
 * the activity's UI thread. doRequest can show a spinner first, runs post on the worker, then
 * dismisses the spinner on the UI thread before calling exactly one DataCallback method. post
 * writes the RequestModel entity as a UTF-8 form body and returns the response body as text.
 */
package com.qualevel.gamesdk.net;

import android.app.Activity;
import android.app.ProgressDialog;

import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 后台线程 POST 请求, 在 UI 线程回调解析后的 JSON
 */
public class DoRequestUtils {

    public static final String TAG = DoRequestUtils.class.getSimpleName();

    public static void doRequest(final Activity activity, final NetUtil.DataCallback<JSONObject> callback,
                                 final RequestModel model, boolean showProgress) {
        // Indeterminate and not cancelable, so the player cannot close it. It stays until the
        // UI-thread runnable below dismisses it.
        final ProgressDialog progress = showProgress ? ProgressDialog.show(activity, null, null, true, false) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                String error = null;
                try {
                    // Connection errors, timeouts, a failed response stream or a body that is not
                    // a JSON object all land in the catch, leaving result null.
                    result = new JSONObject(post(model));
                } catch (Exception e) {
                    LogHelper.e(TAG, "doRequest " + model.getUrl() + " error", e);
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null on.
                    error = String.valueOf(e.getMessage());
                }
                // Copied into final locals so the UI-thread runnable can capture them.
                final JSONObject json = result;
                final String errorMsg = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        // json is null exactly when the request failed, so success and error never
                        // both fire.
                        if (json != null) {
                            callback.callbackSuccess(json);
                        } else {
                            callback.callbackError(errorMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(RequestModel model) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(model.getUrl()).openConnection();
        // 10-second connect and read limits; exceeding either throws into doRequest's catch.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(model.getEntity().toFormString().getBytes("UTF-8"));
        out.close();
        // readText also closes the input stream.
        String body = CommonUtils.readText(conn.getInputStream());
        conn.disconnect();
        return body;
    }
}
