// Stand-in for the Tencent XG push SDK (not the vendor's code): local notifications through AlarmManager.
package com.tencent.android.tpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class XGPushManager {
    private static final String CHANNEL = "xg_local";
    private static final List<Integer> ids = new ArrayList<Integer>();
    private static int nextId;

    /** Schedules the message for its date (yyyyMMdd), hour and minute; returns its id, or -1 for a bad or past time. */
    public static synchronized long addLocalNotification(Context context, XGLocalMessage msg) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HH mm", Locale.US);
        f.setLenient(false);
        String s = msg.date + " " + msg.hour + " " + msg.min;
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(s, pos);
        if (d == null || pos.getIndex() != s.length() || d.getTime() <= System.currentTimeMillis()) {
            return -1;
        }
        int id = nextId++;
        Intent intent = new Intent(context, LocalReceiver.class)
                .putExtra("id", id)
                .putExtra("title", msg.title)
                .putExtra("content", msg.content)
                .putExtra("icon_res", msg.icon_res)
                .putExtra("small_icon", msg.small_icon)
                .putExtra("ring_raw", msg.ring_raw);
        alarms(context).set(AlarmManager.RTC_WAKEUP, d.getTime(), pending(context, id, intent));
        ids.add(id);
        return id;
    }

    public static synchronized void clearLocalNotifications(Context context) {
        for (int id : ids) {
            alarms(context).cancel(pending(context, id, new Intent(context, LocalReceiver.class)));
        }
        ids.clear();
    }

    private static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pending(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Shows a scheduled message when its alarm fires. */
    public static class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String ring = intent.getStringExtra("ring_raw");
            Uri sound = ring == null ? null : Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + ring);
            Notification.Builder b;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel ch = new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
                if (sound != null) {
                    ch.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                }
                nm.createNotificationChannel(ch);
                b = new Notification.Builder(context, CHANNEL);
            } else {
                b = new Notification.Builder(context);
                if (sound != null) {
                    b.setSound(sound);
                }
            }
            int icon = drawable(context, intent.getStringExtra("small_icon"));
            if (icon == 0) {
                icon = drawable(context, intent.getStringExtra("icon_res"));
            }
            if (icon == 0) {
                icon = context.getApplicationInfo().icon;
            }
            b.setSmallIcon(icon)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("content"))
                    .setAutoCancel(true);
            nm.notify(intent.getIntExtra("id", 0), b.build());
        }

        private static int drawable(Context context, String name) {
            return name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
    }
}
