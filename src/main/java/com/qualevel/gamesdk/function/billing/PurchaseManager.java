/*
 * Static helpers for payment-related server queries and Google product details. The third-party
 * payment switch is written to the UpgradeAppBillingCache preferences. The account's bind state
 * goes into UserInformation and a BindCallback. Server calls go through BussinessCallsUtils and
 * answer through NetUtil.DataCallback, while product details reach the SDKCallback before
 * requestGoogleSkuDetail returns.
 */
package com.qualevel.gamesdk.function.billing;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.function.BussinessCallsUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.LogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付相关: 第三方支付开关, 绑定状态, Google 商品信息
 */
public class PurchaseManager {

    public static final String TAG = PurchaseManager.class.getSimpleName();

    /**
     * onBinded carries both the bound case (status 1, empty map) and any failure (status 0 with
     * msg); unBinded means the server reported no binding.
     */
    public interface BindCallback {
        void onBinded(int statusCode, Map<String, String> params);

        void unBinded();
    }

    /**
     * 查询第三方支付开关, 保存为 UpgradeAppBillingCache 的 thirdPartPaymentStatus
     */
    public static void getThirdPayment(final Activity activity, String roleLevel) {
        BussinessCallsUtils.getInstance().doGetThirdPaymentStatus(activity, roleLevel, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // Only a result of 1 with a data object updates the cache; otherwise the stored
                // value is left alone. A status of 1 stores true and any other status stores
                // false.
                if (json.optInt("result") == 1 && data != null) {
                    ApplicationPrefUtils.getSharedPreferences(activity, "UpgradeAppBillingCache").edit()
                            .putBoolean("thirdPartPaymentStatus", data.optInt("status") == 1).commit();
                }
            }

            @Override
            public void callbackError(String error) {
                LogHelper.w(TAG, "getThirdPayment error " + error);
            }
        });
    }

    public static void getUserBindStatus(Activity activity, final BindCallback callback) {
        BussinessCallsUtils.getInstance().getUserBindStatus(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // A rejected or data-less reply goes through callbackError, so the caller gets
                // onBinded(0) with the server's msg.
                if (json.optInt("result") != 1 || data == null) {
                    callbackError(json.optString("msg"));
                } else if (data.optInt("bind") == 1) {
                    UserInformation.getInstance().setBind(true);
                    callback.onBinded(1, new HashMap<String, String>());
                } else {
                    // The bind flag in UserInformation is left as it was on this path.
                    callback.unBinded();
                }
            }

            @Override
            public void callbackError(String error) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("msg", error);
                callback.onBinded(0, params);
            }
        });
    }

    /**
     * 商品信息: productId -> 详情 JSON; 没有时为 0
     */
    public static void requestGoogleSkuDetail(Activity activity, List<String> skuList, SDKCallback callback) {
        List<String> details = InAppBillingService.getSkuDetails(skuList);
        Map<String, String> params = new HashMap<String, String>();
        // Details that fail to parse or lack productId are logged and skipped, and a repeated
        // productId keeps the later entry. For example, two details with one malformed give status
        // 1 and one entry.
        for (String detail : details) {
            try {
                params.put(new JSONObject(detail).getString("productId"), detail);
            } catch (org.json.JSONException e) {
                LogHelper.e(TAG, "requestGoogleSkuDetail error", e);
            }
        }
        callback.onResult(params.isEmpty() ? 0 : 1, params);
    }
}
