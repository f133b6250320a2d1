package com.lanrero.smoothfm.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PlayerViewModel;
import app.radio.player.PlayerState;
import app.radio.player.StationPlayer;
import app.radio.stream.source.ChannelSource;

/**
 * The player service: plays what the screens ask for through one StationPlayer and reports its
 * state, progress and now-playing data to the repository. The screens start it with
 * startForegroundService for every command, so each start command puts it in the foreground.
 */
public class PlayerService extends Service {
    public static final String CHANNEL_ID = "player";
    public static final int NOTIFICATION_ID = 1;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerViewModel repository;
    public StationPlayer stationPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = PlayerViewModel.initialize2(getApplication());
        stationPlayer = new StationPlayer(this, 0);
        stationPlayer.setInfoListener((player, state) -> handler.post(() -> repository.setPlayerState(state)));
        stationPlayer.setEventListener((position, duration) -> handler.post(() -> repository.setPosition(position, duration)));
        stationPlayer.setBufferListener(xml -> handler.post(() -> repository.loadNowPlayingFromUrl(xml)));
        stationPlayer.setStatusListener((player, type, extra) -> handler.post(() -> repository.setPlayerState(PlayerState.NoPlayer)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, notification());
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (intent.hasExtra("HLS_STREAM_RADIO")) {
            DbRadio radio = intent.getParcelableExtra("HLS_STREAM_RADIO");
            repository.setCurrentRadio(radio);
            stationPlayer.changeSource(new ChannelSource(radio.getRadioId(), radio.getStreamUrl()));
        } else if (intent.hasExtra("PAUSE_STREAM")) {
            // StationPlayer's stop pauses, its release resumes and its setVolume seeks.
            stationPlayer.stop();
        } else if (intent.hasExtra("UNPAUSE_STREAM")) {
            stationPlayer.release();
        } else if (intent.hasExtra("PLAYER_SEEK")) {
            stationPlayer.setVolume(intent.getIntExtra("PLAYER_SEEK", 0));
        }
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
    public void onDestroy() {
        stationPlayer.finalize();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
