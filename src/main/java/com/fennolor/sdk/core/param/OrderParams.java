/*
 * Wraps the game's order map and reads each field by a fixed key; a missing key gives null from
 * the string getters.
 */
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
    public String getProductId() { return values.get("productId"); }
    public String getProductDesc() { return values.get("productDesc"); }

    /**
     * A missing or non-numeric serverId gives 0, since Integer.parseInt throws
     * NumberFormatException for both null and text: "12" gives 12, "s12" gives 0.
     */
    public int getServerId() {
        try {
            return Integer.parseInt(values.get("serverId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
