/*
 * Wraps a context to set up the app's notification channel on Android 8.0 (API 26) and later. The
 * constructor builds a silent, low-importance channel with lights on, no vibration or badge,
 * public on the lock screen and allowed through Do Not Disturb, and registers it through
 * getManager. getManager looks up the NotificationManager once and keeps it in a static field
 * shared by every instance.
 */
package com.pelnotra.bassbooster.Activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.RequiresApi;

public class NotificationUtils extends ContextWrapper {
    /**
     * Notifications must be posted with this ID to land in the channel; a different ID would
     * create a separate channel.
     */
    public static final String ANDROID_CHANNEL_ID = "com.Internet.Speed4g.Fast.monitor.internet.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "INTERNET_ANDROID_CHANNEL";
    public static NotificationManager mManager;

    /**
     * NotificationChannel first appeared in API 26, so callers must check the version before
     * constructing this.
     */
    @RequiresApi(api = 26)
    public NotificationUtils(Context context) {
        super(context);
        createChannels();
    }

    @RequiresApi(api = 26)
    public void createChannels() {
        // Once a channel with this ID exists, creating it again does not change its importance or
        // sound.
        NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(false);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setShowBadge(false);
        notificationChannel.setSound(null, null);
        notificationChannel.setBypassDnd(true);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
        getManager().createNotificationChannel(notificationChannel);
    }

    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            return mManager;
        }
        return mManager;
    }

}
