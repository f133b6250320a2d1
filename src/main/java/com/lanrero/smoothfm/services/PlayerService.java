/*
 * Turns start intents into StationPlayer calls and mirrors the player back into the repository.
 * onCreate wires four listeners whose callbacks are each posted to the main looper before touching
 * PlayerViewModel. onStartCommand acts on the first extra it finds, and onDestroy releases the
 * player. episodeId is the state shared by that dispatch and the progress listener: a podcast
 * start sets it, every other source resets it to -1, and only while it is positive does a progress
 * event also save the position for that episode.
 */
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
import androidx.core.util.Pair;

import com.lanrero.smoothfm.R;
import com.lanrero.smoothfm.database.DbRadio;

import app.data.PlayerViewModel;
import app.radio.player.PlayerState;
import app.radio.player.StationPlayer;
import app.radio.stream.source.ChannelSource;

import java.util.Date;

/**
 * The player service: plays what the screens ask for through one StationPlayer and reports its
 * state, progress and now-playing data to the repository. The screens start it with
 * startForegroundService for every command, so each start command puts it in the foreground.
 */
public class PlayerService extends Service {
    public static final String CHANNEL_ID = "player";
    public static final int NOTIFICATION_ID = 1;

    /**
     * Listener callbacks can arrive on the player's own threads; posting through this main-looper
     * handler keeps every repository update on the main thread, in arrival order.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public PlayerViewModel repository;
    public StationPlayer stationPlayer;
    /** The podcast episode playing, whose position is saved as it plays; -1 for anything else. */
    public int episodeId = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = PlayerViewModel.initialize(getApplication());
        stationPlayer = new StationPlayer(this, 0);
        stationPlayer.setInfoListener((player, state) -> handler.post(() -> repository.setPlayerState(state)));
        stationPlayer.setEventListener((position, duration) -> handler.post(() -> {
            repository.setPosition(position, duration);
            // The test is > 0, so both -1 and a parsed id of 0 skip saving; the position is stored
            // as a (position, duration) pair.
            if (episodeId > 0) {
                repository.saveEpisodePosition(episodeId, new Pair<>(position, duration));
            }
        }));
        stationPlayer.setBufferListener(xml -> handler.post(() -> repository.loadNowPlayingFromXml(xml)));
        // Every status callback is reported as NoPlayer, whatever its type and extra.
        stationPlayer.setStatusListener((player, type, extra) -> handler.post(() -> repository.setPlayerState(PlayerState.NoPlayer)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before the null check, so every start has gone foreground as a
        // startForegroundService start requires, even one without an intent.
        startForeground(NOTIFICATION_ID, notification());
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // Only the first matching extra is acted on, in this order, so an intent carrying several
        // runs just the earliest branch.
        if (intent.hasExtra("HLS_STREAM_RADIO")) {
            DbRadio radio = intent.getParcelableExtra("HLS_STREAM_RADIO");
            // A station is not an episode, so progress events stop saving positions.
            episodeId = -1;
            repository.setCurrentRadio(radio);
            stationPlayer.changeSource(new ChannelSource(radio.getRadioId(), radio.getStreamUrl()));
        } else if (intent.hasExtra("MP3_FILE")) {
            String url = intent.getStringExtra("MP3_FILE");
            String artist = intent.getStringExtra("MP3_FILE_ARTIST");
            String image = intent.getStringExtra("MP3_ALBUM_IMAGE");
            String info = intent.getStringExtra("MP3_FILE_INFO");
            // A non-null MP3_FILE_INFO marks an episode: PODCAST_EPISODE_ID_201_3001_0 splits on _
            // into PODCAST, EPISODE, ID, 201, 3001, 0, so index 4 makes episodeId 3001;
            // MP3_START_POSITION is -1 when absent.
            if (info != null) {
                // A podcast episode, "PODCAST_EPISODE_ID_<podcast>_<episode>_<row>", resumed at
                // its saved position.
                episodeId = Integer.parseInt(info.split("_")[4]);
                stationPlayer.playFrom(url, intent.getIntExtra("MP3_START_POSITION", -1));
                repository.playFromInfo(info, intent.getStringExtra("MP3_FILE_TITLE"), artist, image, artist);
            } else {
                // A played song's clip.
                episodeId = -1;
                stationPlayer.play(url);
                // Missing song and lyric ids default to 0, and a missing MP3_DATE to 0, which
                // becomes the epoch as a Date.
                repository.playNowPlaying(intent.getStringExtra("MP3_FILE_SHOW_NAME"), intent.getStringExtra("MP3_FILE_TITLE"),
                        artist, image, intent.getIntExtra("MP3_SONG_ID", 0), intent.getIntExtra("MP3_LYRIC_ID", 0),
                        new Date(intent.getLongExtra("MP3_DATE", 0)));
            }
        } else if (intent.hasExtra("PAUSE_STREAM")) {
            stationPlayer.pause();
        } else if (intent.hasExtra("UNPAUSE_STREAM")) {
            stationPlayer.resume();
        } else if (intent.hasExtra("PLAYER_SEEK")) {
            // Without a value the seek goes to 0.
            stationPlayer.seekTo(intent.getIntExtra("PLAYER_SEEK", 0));
        }
        return START_NOT_STICKY;
    }

    /**
     * From Android O a notification needs a channel, and creating a channel whose id already
     * exists keeps that channel, so this runs on every start command. IMPORTANCE_LOW keeps the
     * notification silent.
     */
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
        // Releases the player before the service itself is torn down.
        stationPlayer.finalize();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind, so the service is driven only through start commands.
        return null;
    }
}
