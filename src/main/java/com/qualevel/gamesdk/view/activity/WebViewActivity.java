/*
 * Shows one SDK web page in a WebView, using the intent's URL or else building the signed page URL
 * for the given web type. A back press may resume a purchase that an upgrade page interrupted: it
 * checks the billing cache flag, asks for the bind status, and replays the cached order only for a
 * bound account. Destroying an account page notifies the user-center view callback.
 */
package com.qualevel.gamesdk.view.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimetra.ujoy.UjoyGameApi;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.function.billing.PurchaseManager;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.StringVerifyUtil;
import com.qualevel.gamesdk.util.WebViewUtil;

import java.util.Map;

/**
 * 网页窗口: extras "url", "window_type" (IntentType), "webview_type" (WebType); 没有 url 时由 WebViewUtil 生成
 */
public class WebViewActivity extends Activity {

    private IntentType windowType;
    private WebViewUtil.WebType webType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing and then stays null; a null windowType never matches the
        // upgrade case in onBackPressed.
        windowType = (IntentType) getIntent().getSerializableExtra("window_type");
        webType = (WebViewUtil.WebType) getIntent().getSerializableExtra("webview_type");
        String url = getIntent().getStringExtra("url");
        if (StringVerifyUtil.isEmpty(url)) {
            url = WebViewUtil.URLWrapperUtils(this, webType, null);
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // URLWrapperUtils returns null when not logged in, and the page then stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 关闭升级页面时, 若购买因绑定被中断 (upgradeBill), 再查绑定状态, 已绑定则用缓存的订单继续购买
     */
    @Override
    public void onBackPressed() {
        final SharedPreferences sp = ApplicationPrefUtils.getSharedPreferences(this, "UpgradeAppBillingCache");
        // Any window other than the upgrade one, or no pending upgradeBill flag, simply closes the
        // page.
        if (windowType != IntentType.UPGRADE_TYPE || !sp.getBoolean("upgradeBill", false)) {
            finish();
            return;
        }
        PurchaseManager.getUserBindStatus(this, new PurchaseManager.BindCallback() {
            @Override
            public void onBinded(int statusCode, Map<String, String> params) {
                // Only status code 1 leads to the purchase; any other code closes the page without
                // buying.
                if (statusCode != 1) {
                    finish();
                    return;
                }
                // The flag is cleared before buying, so a later back press does not replay the
                // same cached order.
                sp.edit().putBoolean("upgradeBill", false).commit();
                // Replays the purchase with the role and order fields cached in the same file,
                // using an empty string for any missing key. The page stays open on this path.
                new UjoyGameApi().sqSDKInAppPurchase(WebViewActivity.this, sp.getString("roleId", ""), sp.getString("roleName", ""),
                        sp.getString("roleLevel", ""), sp.getString("serverId", ""), sp.getString("productId", ""),
                        sp.getString("outOrderId", ""), sp.getString("remark", ""),
                        SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.PURCHASE));
            }

            @Override
            public void unBinded() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShowViewCallback callback = SDKCallbackInstance.getInstance().getViewCallback(SDKCallbackType.USERCENTER);
        // Only the account page reports dismissal, and only if a USERCENTER view callback is
        // registered.
        if (webType == WebViewUtil.WebType.ACCOUNT && callback != null) {
            callback.onViewDismiss();
        }
    }
}
