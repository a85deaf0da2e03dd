/*
 * Opens the social center page in a full-screen WebView with JavaScript on, passing every Intent
 * extra as a query parameter.
 */
package com.qualevel.gamesdk.function.facebook.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.qualevel.gamesdk.constant.Constant;

/**
 * Facebook 社交中心页面, 角色信息作为页面参数
 */
public class FacebookSocialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Uri.Builder builder = Uri.parse(Constant.FB_SOCIAL_URL).buildUpon();
        // Example: extras serverId=7 and roleId=9 load FB_SOCIAL_URL?serverId=7&roleId=9, in the
        // extras' key order, with values URL-encoded by Uri.Builder.
        for (String key : extras.keySet()) {
            builder.appendQueryParameter(key, extras.getString(key));
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(builder.build().toString());
    }
}
