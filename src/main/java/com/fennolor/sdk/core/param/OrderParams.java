package com.fennolor.sdk.core.param;

import java.util.Map;

/** The order the game fills, read by key name. */
public class OrderParams {
    private final Map<String, String> values;

    public OrderParams(Map<String, String> values) {
        this.values = values;
    }

    public String getRoleId() { return values.get("roleId"); }
    public String getRoleName() { return values.get("roleName"); }
    public String getLv() { return values.get("lv"); }
    public String getPrice() { return values.get("price"); }
    public String getExchangeRate() { return values.get("exchangeRate"); }
    public String getProductId() { return values.get("productId"); }
    public String getProductCount() { return values.get("productCount"); }
    public String getCurrencyName() { return values.get("currencyName"); }
    public String getAppName() { return values.get("appName"); }
    public String getServerName() { return values.get("serverName"); }
    public String getBalance() { return values.get("balance"); }
    public String getVip() { return values.get("vip"); }
    public String getPartyName() { return values.get("partyName"); }
    public String getCompany() { return values.get("company"); }
    public String getProductDesc() { return values.get("productDesc"); }

    public int getServerId() {
        try {
            return Integer.parseInt(values.get("serverId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
