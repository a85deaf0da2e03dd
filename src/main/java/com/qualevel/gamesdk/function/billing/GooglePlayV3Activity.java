/*
 * Runs one Google Play purchase in its own screen; the Intent extras carry productId, cpOrderId,
 * serverId and roleId. A successful payment goes to the store server's google_verify endpoint for
 * checking. The outcome is reported to the PURCHASE callback registered in SDKCallbackInstance,
 * and each outcome path ends in report, which closes the screen.
 */
package com.qualevel.gamesdk.function.billing;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 购买: 购买 productId, 付款后向服务器验证订单, 结果回报给 PURCHASE 回调后关闭
 */
public class GooglePlayV3Activity extends Activity {

    public static final String TAG = GooglePlayV3Activity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        InAppBillingService.purchase(extras.getString("productId"), extras.getString("cpOrderId"), new InAppBillingService.PurchaseListener() {
            @Override
            public void onPurchaseFinished(int responseCode, String purchaseData, String signature) {
                LogHelper.i(TAG, "onPurchaseFinished responseCode=" + responseCode);
                // Any response code other than OK skips verification and reports status 0, with
                // the code in msg.
                if (responseCode == InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
                    verify(extras, purchaseData, signature);
                } else {
                    report(0, "billing response " + responseCode);
                }
            }
        });
    }

    private void verify(Bundle extras, String purchaseData, String signature) {
        Bundle b = new Bundle();
        b.putString("loginName", UserInformation.getInstance().getLOGIN_ACCOUNT());
        b.putString("productId", extras.getString("productId"));
        try {
            // orderId comes from the purchase JSON; if it is missing or the JSON is malformed, the
            // failure is reported as -1 and no request is sent.
            b.putString("orderId", new JSONObject(purchaseData).getString("orderId"));
        } catch (JSONException e) {
            report(-1, e.getMessage());
            return;
        }
        b.putString("purchaseData", purchaseData);
        b.putString("signature", signature);
        b.putString("cpOrderId", extras.getString("cpOrderId"));
        b.putString("serverId", extras.getString("serverId"));
        b.putString("roleId", extras.getString("roleId"));
        DoRequestUtils.doRequest(this, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject json) {
                // The server's result field becomes the status code as is, with optInt giving 0
                // when it is absent; a request failure reports -1 with its error text.
                report(json.optInt("result"), json.optString("msg"));
            }

            @Override
            public void callbackError(String error) {
                report(-1, error);
            }
        }, new RequestModel(Constant.PHP_STORE_URL + "google_verify", this, new HttpRequestEntity(b)), true);
    }

    /**
     * Sends a map holding only msg, with the status, to the PURCHASE callback, skipping the call
     * if none is registered. It finishes the activity either way.
     */
    private void report(int statusCode, String msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msg", msg);
        SDKCallback callback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.PURCHASE);
        if (callback != null) {
            callback.onResult(statusCode, params);
        }
        finish();
    }
}
