/*
 * An immutable pair of zone id and level that the game passes to SDKBase.submitUserInfo.
 */
package com.fennolor.sdk.core.open;

/** Role info the game submits. */
public class UserInfo {
    private final int zoneId;
    private final int lv;

    public UserInfo(int zoneId, int lv) {
        this.zoneId = zoneId;
        this.lv = lv;
    }

    public int getZoneId() { return zoneId; }
    public int getLv() { return lv; }
}
