/*
 * Lets the player choose how to pay for the order held in bundle. The positive button opens
 * GooglePlayV3Activity with the bundle as its extras. The negative one opens WebViewActivity on a
 * third-party payment URL built from the same fields. The title and button texts are looked up by
 * resource name.
 */
package com.mimetra.ujoy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.function.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.qualevel.gamesdk.view.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式: Google Play, 或第三方支付页面 (带订单字段)
 */
public class ThirdPaymentDialog {

    private final Context context;
    private final Bundle bundle;

    public ThirdPaymentDialog(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    /**
     * The context should be an Activity, since an AlertDialog needs an activity window to show in.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(ResourceUtils.getStringId(context, "sdk_pay_mode_title"))
                .setPositiveButton(ResourceUtils.getStringId(context, "sdk_pay_mode_google"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, GooglePlayV3Activity.class).putExtras(bundle));
                    }
                })
                .setNegativeButton(ResourceUtils.getStringId(context, "sdk_pay_mode_third"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> order = new HashMap<String, String>();
                        // Each value is read with getString, so the bundle is expected to hold
                        // only strings; Bundle gives null for a key whose value has another type.
                        for (String key : bundle.keySet()) {
                            order.put(key, bundle.getString(key));
                        }
                        context.startActivity(new Intent(context, WebViewActivity.class)
                                .putExtra("url", WebViewUtil.URLWrapperUtils(context, WebViewUtil.WebType.THIRDPAY, order))
                                .putExtra("window_type", IntentType.BROWERS_TYPE)
                                .putExtra("webview_type", WebViewUtil.WebType.THIRDPAY));
                    }
                })
                .show();
    }
}
