// Stand-in for Google Play in-app billing (v3), which no registry serves: it answers unpaid, with no SKU
// details, unless a test's own call sets it to pay.
package com.android.vending.billing;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface PurchaseListener {
        void onPurchaseFinished(int responseCode, String purchaseData, String signature);
    }

    private static boolean paying;
    private static int orders;

    /** For tests only: whether the purchases that follow are paid. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** One JSON text a known SKU; none while unpaid. */
    public static List<String> getSkuDetails(List<String> skus) {
        List<String> details = new ArrayList<String>();
        for (int i = 0; paying && i < skus.size(); i++) {
            details.add("{\"productId\":\"" + skus.get(i) + "\",\"type\":\"inapp\"}");
        }
        return details;
    }

    /** Unpaid: USER_CANCELED. Paid: OK with the purchase data and its signature (hex MD5 of the data). */
    public static void purchase(String sku, String developerPayload, PurchaseListener listener) {
        if (!paying) {
            listener.onPurchaseFinished(BILLING_RESPONSE_RESULT_USER_CANCELED, null, null);
            return;
        }
        String data = "{\"orderId\":\"GPA." + System.currentTimeMillis() + "." + (++orders) + "\",\"productId\":\"" + sku
                + "\",\"developerPayload\":\"" + developerPayload + "\",\"purchaseState\":0}";
        try {
            // This stub signs with a hex MD5 of the data; Google Play gives a Base64 RSA signature
            // instead.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            listener.onPurchaseFinished(BILLING_RESPONSE_RESULT_OK, data, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
