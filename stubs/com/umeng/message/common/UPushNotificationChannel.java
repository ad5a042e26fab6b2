// Stand-in for Umeng push's UPushNotificationChannel: makes the default and the silent notification
// channel push notifications are shown in.
package com.umeng.message.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class UPushNotificationChannel {
    public static NotificationChannel getDefaultMode(Context context) {
        return create(context, "upush_default", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getSilenceMode(Context context) {
        return create(context, "upush_silence", NotificationManager.IMPORTANCE_LOW);
    }

    private static NotificationChannel create(Context context, String id, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationChannel channel = new NotificationChannel(id, id, importance);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        return channel;
    }
}
