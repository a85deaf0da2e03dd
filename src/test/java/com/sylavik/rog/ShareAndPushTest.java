package com.sylavik.rog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fennolor.game.utils.share.ShareUtil;
import com.fennolor.gamesdk.XgPushSdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class ShareAndPushTest extends AppTestBase {

    @Test
    public void pictureGoesToTheInstalledPlatformApp() {
        GameActivity game = launch().get();
        // Drains the startup screens, so the next intent is the share.
        started(game);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Only WeChat is installed. The weibo and facebook shares below start nothing.
        shadowOf(game.getPackageManager()).installPackage(wechat);
        ShareUtil.getInstance().sharepic(game, "wechat_moment", "/sdcard/pic.png", "/sdcard/icon.png", "Top score!", "x", "");
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("Top score!", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content://com.sylavik.rog.share/root/sdcard/pic.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("rog", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("/sdcard/icon.png", share.getStringExtra("thumb"));
        ShareUtil.getInstance().sharepic(game, "weibo", "/sdcard/pic.png", null, "Top score!", "x", "");
        ShareUtil.getInstance().sharepic(game, "facebook", "/sdcard/pic.png", null, "Top score!", "x", "");
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void localNotificationIsScheduledAndCleared() {
        GameActivity game = launch().get();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, 1);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        // Seconds and milliseconds are zeroed because the alarm below must match to the
        // millisecond.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // The day format is yyyyMMdd, for example 20250102; hours and minutes are passed
        // separately.
        String day = new SimpleDateFormat("yyyyMMdd").format(at.getTime());
        assertTrue(XgPushSdk.localNotification(1, "rog", "Energy is full", day, "09", "30") >= 0);
        // A day in the past gives a negative result, and so does a day not in yyyyMMdd form.
        assertTrue(XgPushSdk.localNotification(1, "rog", "late", "20000101", "09", "30") < 0);
        assertTrue(XgPushSdk.localNotification(1, "rog", "bad", "2099-1-1", "09", "30") < 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals("ic_launcher", shadowOf(alarm.operation).getSavedIntent().getStringExtra("small_icon"));
        assertEquals(0, XgPushSdk.clearLocalNotification());
        // Clearing removes the scheduled alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
