// Stand-in for the Tencent XG push SDK (not the vendor's code): a local notification to schedule.
package com.tencent.android.tpush;

public class XGLocalMessage {
    int type;
    String title, content, date, hour, min, icon_res, small_icon, ring_raw;

    public void setType(int type) { this.type = type; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setDate(String date) { this.date = date; }
    public void setHour(String hour) { this.hour = hour; }
    public void setMin(String min) { this.min = min; }
    public void setIcon_res(String icon_res) { this.icon_res = icon_res; }
    public void setSmall_icon(String small_icon) { this.small_icon = small_icon; }
    public void setRing_raw(String ring_raw) { this.ring_raw = ring_raw; }
}
