package com.lanrero.smoothfm.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanrero.smoothfm.R;

/**
 * The player service. The screens start it with startForegroundService for every command, so
 * each start command puts it in the foreground.
 */
public class PlayerService extends Service {
    public static final String CHANNEL_ID = "player";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, notification());
        return START_NOT_STICKY;
    }

    public Notification notification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.player_channel_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.btn_play_small)
                .setContentTitle(getString(R.string.app_name))
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
