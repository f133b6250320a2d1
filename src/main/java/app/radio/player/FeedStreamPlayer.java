/*
 * Plays FeedSource radio streams through a MediaEngine while holding audio focus, a Wi-Fi lock and
 * a partial CPU wake lock. playItem asks for focus and takes the locks. It then releases any
 * earlier engine, packs the station's broadcaster, name and mount into a Bundle, and starts a new
 * engine wired to this player's metadata and state callbacks. Engine state codes reach setState,
 * which stores the mapped PlayerState and tells the InfoListener. Metadata bundles are rewritten
 * as RadioInfo XML for the BufferListener. play, pause and stop act only once an engine exists.
 */
package app.radio.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.media.AudioAttributesCompat;

import app.cue.MediaEngine;
import app.cue.PlaybackSession;
import androidx.media.AudioFocusRequestCompat;

import app.radio.stream.PlayerControl;
import app.radio.stream.StreamPlayer;
import app.radio.stream.listener.BufferListener;
import app.radio.stream.listener.ErrorListener;
import app.radio.stream.listener.EventListener;
import app.radio.stream.listener.InfoListener;
import app.radio.stream.listener.StatusListener;
import app.radio.stream.listener.TrackListener;
import app.radio.stream.source.FeedSource;
import app.radio.stream.source.StreamSource;
import app.player.util.AudioFocusManager;

/**
 * Plays FeedSource stations through a MediaEngine. Each playItem call builds a new engine, and
 * the player state follows the engine's state callback.
 */
public class FeedStreamPlayer extends StreamPlayer implements PlayerControl {

    /**
     * Null until the first playItem that gets focus with a FeedSource. Each such later call
     * releases the engine and puts a new one in its place.
     */
    public MediaEngine mediaEngine;
    public Context context;
    /**
     * The last FeedSource passed to playItem; the track branch of metadataCallback reads its radio
     * name.
     */
    public FeedSource station;
    public StatusListener statusListener;
    /**
     * Receives each XML string built by metadataCallback. It is set through setBufferListener and
     * may stay null, in which case metadata is dropped.
     */
    public BufferListener metadataListener;
    /**
     * Set through setInfoListener and told of each change made by setState.
     */
    public InfoListener stateListener;
    /**
     * Changed only through setState, which stateCallback drives from engine codes.
     */
    public PlayerState state = PlayerState.NoPlayer;
    /**
     * Both locks are created lazily by acquireLocks and kept for reuse after they are released.
     */
    public WifiManager.WifiLock wifiLock = null;
    public PowerManager.WakeLock cpuWakeLock;

    public AudioFocusManager afm;
    /**
     * The one request object built in the constructor is handed to every requestFocus call and to
     * the abandonFocus call in release.
     */
    public AudioFocusRequestCompat focusConfig;

    public FeedStreamPlayer(final Context context) {
        super(context);
        this.context = context;

        afm = new AudioFocusManager(context);

        // Media usage with music content describes the stream to the system for focus handling.
        AudioAttributesCompat.Builder audioAttributesBuilder = new AudioAttributesCompat.Builder();
        audioAttributesBuilder.setUsage(AudioAttributesCompat.USAGE_MEDIA);
        audioAttributesBuilder.setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC);
        AudioAttributesCompat audioAttributesCompat = audioAttributesBuilder.build();

        // Asks for full AUDIOFOCUS_GAIN with a listener from afm; the listener gets focus
        // changes on the main looper. The config is built once and reused by every focus request
        // in playItem and resume.
        AudioFocusRequestCompat.Builder builder = new AudioFocusRequestCompat.Builder( AudioManager.AUDIOFOCUS_GAIN);
        builder.setOnAudioFocusChangeListener(afm.createFocusListener(this));
        builder.setAudioAttributes(audioAttributesCompat);
        this.focusConfig = builder.build();
    }

    @Override
    public boolean isPlaying() {
        // Reports playing only when an engine exists and the last engine state code mapped to
        // playing.
        return mediaEngine != null && state == PlayerState.PlayerPlayingStream;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public void setVolume(float volume) {
        // Before playItem creates an engine the volume is dropped, not stored for later.
        if (mediaEngine != null) {
            mediaEngine.setVolume(volume);
        }
    }

    @Override
    public void pauseStream() {
        // The locks are let go for the pause; resume takes them again.
        releaseLocks();
        if (mediaEngine != null) {
            mediaEngine.pause();
        }
    }

    @Override
    public void playItem(StreamSource station) {
        // A refused focus request ends the call before anything changes: the previous station,
        // engine and locks stay as they were.
        if(afm == null || !afm.requestFocus(focusConfig)) return;

        if (station instanceof FeedSource) {
            acquireLocks();
            this.station = (FeedSource) station;
            // The previous engine is released before its replacement is built, so the old stream
            // does not keep playing beside the new one.
            if (mediaEngine != null) {
                mediaEngine.release();
            }

            Bundle bundle = new Bundle();
            bundle.putString("station_broadcaster", this.station.getBroadcaster());
            bundle.putString("station_name", this.station.getStationName());
            bundle.putString("station_mount", this.station.getMount());

            // Mounts ending in AAC in any letter case get the HLS transport. For example,
            // "news_aac" upper-cases to "NEWS_AAC" and matches, while "news_mp3" does not.
            if(this.station.getMount().toUpperCase().endsWith("AAC")) {
                bundle.putString("transport","hls");
            }

            mediaEngine = new MediaEngine(context, bundle);
            // Both callbacks are attached before play so the engine's first state and metadata
            // reports already reach this player.
            mediaEngine.setMetadataCallback(metadataCallback);
            mediaEngine.setStateCallback(stateCallback);
            mediaEngine.play();

        }
    }

    /**
     * Finalisation function for proper cleanup if the stream player must be destroyed
     */
    @Override
    public void finalize() {
        // Release locks if set
        releaseLocks();
        if (mediaEngine != null) {
            mediaEngine.release();
        }
    }

    /**
     * Seeks the current stream.
     */
    @Override
    public void seekTo(int seek) {
        // Ignored until an engine exists; the position is passed on unchanged.
        if (mediaEngine != null) {
            mediaEngine.seekTo(seek);
        }
    }

    /**
     * Releases the locks, stops the engine and abandons audio focus.
     */
    @Override
    public void release(final boolean... value) {
        // The engine is stopped but kept. play() and resume still find it afterwards and can
        // start it again. Focus is abandoned last.
        releaseLocks();

        if (mediaEngine != null) {
            mediaEngine.stop();
        }
        // Called whether or not an engine exists, so it also undoes a focus grant that resume
        // obtained while no engine was present.
        afm.abandonFocus(focusConfig);
    }

    @Override
    public void resume() {
        // Focus is asked for first. When it is refused, the engine stays as it was and the locks
        // stay released.
        if(afm == null || !afm.requestFocus(focusConfig)) return;

        if (mediaEngine != null) {
            // The locks are taken again because pauseStream and release let them go.
            acquireLocks();
            mediaEngine.play();
        }
    }

    @Override
    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    @Override
    public void setBufferListener(BufferListener listener) {
        metadataListener = listener;
    }

    public void onMetadata(String metadata) {

    }

    @Override
    public void setErrorListener(ErrorListener listener) {

    }

    @Override
    public void setInfoListener(InfoListener listener) {
        stateListener = listener;
    }

    @Override
    public void setTrackListener(TrackListener trackListener) {

    }

    @Override
    public void setEventListener(EventListener eventListener) {

    }

    @Override
    public void play() {
        // play, stop and pause do nothing until playItem has created an engine.
        if (mediaEngine != null) {
            // Routed through resume so playback restarts only after focus is granted and the locks
            // are held.
            this.resume();
        }
    }

    @Override
    public void stop() {
        if (mediaEngine != null) {
            // Going through release also drops the locks and abandons focus, not just the engine
            // playback.
            this.release();
        }
    }

    @Override
    public void pause() {
        if (mediaEngine != null) {
            this.pauseStream();
        }
    }

    public final void acquireLocks() {
        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Exo");
        }
        // With reference counting off, one release undoes any number of acquires. The isHeld check
        // skips acquiring again while the lock is already held.
        wifiLock.setReferenceCounted(false);
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        // A partial wake lock keeps the CPU running with the screen off. It follows the same
        // create-once, non-counted pattern as the Wi-Fi lock.
        PowerManager powerManager = (PowerManager) baseContext.getSystemService(Context.POWER_SERVICE);
        if (cpuWakeLock == null) {
            cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Exo::MyWakelockTag");
        }
        cpuWakeLock.setReferenceCounted(false);
        if (!cpuWakeLock.isHeld()) {
            cpuWakeLock.acquire();
        }
    }

    /**
     * Works in any order relative to acquireLocks: a lock never created only produces a warning,
     * and a lock not held is left alone.
     */
    public final void releaseLocks() {
        if (wifiLock == null) {
            Log.w("Exo", "#releaseLock mWifiLock was not created previously");
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (cpuWakeLock == null) {
            Log.w("Exo", "#releaseLock wakeLock was not created previously");
        }
        if (cpuWakeLock != null && cpuWakeLock.isHeld()) {
            cpuWakeLock.release();
        }
    }

    public PlaybackSession.MetadataCallback metadataCallback = new PlaybackSession.MetadataCallback() {


        @Override
        public void onMetadata(PlaybackSession playbackSession, Bundle metadata) {
            // A null bundle, or one matching none of the three branches, sends nothing to the
            // listener. The branches are checked in order, so a cue_title starting with
            // <RadioInfo> wins even when cue_type is track.
            if (metadata != null) {
                // The XML declaration is prepended, "__igrek__" tokens become "&amp;", and the
                // rest is passed on unchanged.
                if (metadata.get("cue_title") != null && metadata.get("cue_title").toString().startsWith("<RadioInfo>")) {
                    if (metadataListener != null) {
                        metadataListener.onMetadataReceived("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + metadata.get("cue_title").toString().replace("__igrek__", "&amp;"));
                    }
                } else if (metadata.get("cue_type") != null && metadata.get("cue_type").toString().equalsIgnoreCase("track")) {
                    // Text values have "&" escaped, so "Rock & Roll" becomes "Rock &amp; Roll". Id
                    // values are inserted as they are, and missing keys leave the element empty.
                    // cue_title fills both DB_DALET_TITLE_NAME and DB_SONG_NAME. DB_SONG_ID takes
                    // track_id only if it is all digits, so "12345" is kept and "A12" gives an
                    // empty element.
                    String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><RadioInfo><Table><DB_ALBUM_ID>"
                            + (metadata.get("custom_album_id") != null ? metadata.get("custom_album_id") : "") + "</DB_ALBUM_ID>"
                            + "<DB_ALBUM_IMAGE>" + (metadata.get("track_cover_url") != null ? metadata.get("track_cover_url").toString().replace("&", "&amp;") : "") + "</DB_ALBUM_IMAGE>"
                            + "<DB_ALBUM_NAME>" + (metadata.get("track_album_name") != null ? metadata.get("track_album_name").toString().replace("&", "&amp;") : "") + "</DB_ALBUM_NAME>"
                            + "<DB_ALT_COVER_IMAGE /><DB_DALET_ARTIST_NAME>" + (metadata.get("track_artist") != null ? metadata.get("track_artist").toString().replace("&", "&amp;") : "") + "</DB_DALET_ARTIST_NAME>"
                            + "<DB_DALET_ITEM_CODE>" + (metadata.get("track_id") != null ? metadata.get("track_id") : "") + "</DB_DALET_ITEM_CODE>"
                            + "<DB_DALET_TITLE_NAME>" + (metadata.get("cue_title") != null ? metadata.get("cue_title").toString().replace("&", "&amp;") : "") + "</DB_DALET_TITLE_NAME>"
                            + "<DB_LEAD_ARTIST_ID>" + (metadata.get("custom_lead_artist_id") != null ? metadata.get("custom_lead_artist_id") : "") + "</DB_LEAD_ARTIST_ID>"
                            + "<DB_LEAD_ARTIST_NAME>" + (metadata.get("track_artist_name") != null ? metadata.get("track_artist_name").toString().replace("&", "&amp;") : "") + "</DB_LEAD_ARTIST_NAME>"
                            + "<DB_RADIO_NAME>" + station.getRadioName() + "</DB_RADIO_NAME>"
                            + "<DB_SONG_ID>" + (metadata.get("track_id") != null && TextUtils.isDigitsOnly(metadata.get("track_id").toString()) ? metadata.get("track_id") : "") + "</DB_SONG_ID>"
                            + "<DB_SONG_LYRIC>" + (metadata.get("custom_song_lyric_id") != null ? metadata.get("custom_song_lyric_id") : "") + "</DB_SONG_LYRIC>"
                            + "<DB_SONG_NAME>" + (metadata.get("cue_title") != null ? metadata.get("cue_title").toString().replace("&", "&amp;") : "") + "</DB_SONG_NAME></Table></RadioInfo>";

                    // Without a listener the built XML is discarded.
                    if (metadataListener != null)
                        metadataListener.onMetadataReceived(xml);
                } else if (metadata.get("custom_claim") != null) {
                    // Claim metadata fills only the artist, item code and title elements. The
                    // radio name is fixed text, and every other element is written empty.
                    String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><RadioInfo><Table><DB_ALBUM_ID /><DB_ALBUM_IMAGE /><DB_ALBUM_NAME /><DB_ALBUM_TYPE /><DB_ALT_COVER_IMAGE /><DB_DALET_ALBUM_NAME /><DB_DALET_ARTIST_NAME>" +
                            (metadata.get("track_artist_name") != null ? metadata.get("track_artist_name").toString().replace("&", "&amp;") : "") +
                            "</DB_DALET_ARTIST_NAME><DB_DALET_ITEM_CODE>" + (metadata.get("track_id") != null ? metadata.get("track_id") : "") + "</DB_DALET_ITEM_CODE><DB_DALET_TITLE_NAME>" +
                            (metadata.get("custom_claim") != null ? metadata.get("custom_claim").toString().replace("&", "&amp;") : "") +
                            "</DB_DALET_TITLE_NAME>" +
                            "<DB_FK_SITE_ID /><DB_IS_MUSIC /><DB_LEAD_ARTIST_ID /><DB_LEAD_ARTIST_NAME /><DB_RADIO_IMAGE /><DB_RADIO_NAME>Example Radio</DB_RADIO_NAME><DB_RING_TONE_CODE /><DB_RING_TONE_POLY /><DB_SONG_ID /><DB_SONG_LYRIC /><DB_SONG_NAME /><DB_SONG_VIDEO /><DB_SONG_FILENAME /></Table></RadioInfo>";
                    if (metadataListener != null) {
                        metadataListener.onMetadataReceived(xml);
                    }
                }
            }
        }
    };

    /**
     * 200 and 204 map to NoPlayer, 201 to starting, 203 to playing, and 205 and 206 to paused. 202
     * leaves the state unchanged and reports the engine's error code with -1 to statusListener.
     * Other codes are ignored.
     */
    public PlaybackSession.StateCallback stateCallback = new PlaybackSession.StateCallback() {
        @Override
        public void onStateChanged(PlaybackSession playbackSession, int state) {
            // Maps the engine's state codes to player states
            switch (state) {
                case 200:
                case 204:
                    setState(PlayerState.NoPlayer);
                    break;
                case 201:
                    setState(PlayerState.PlayerStartingStream);
                    break;
                case 202:
                    if (statusListener != null) {
                        // The error code is read from the current engine at the time of the
                        // callback.
                        statusListener.onError(FeedStreamPlayer.this, mediaEngine.getErrorCode(), -1);
                    }
                    break;
                case 203:
                    setState(PlayerState.PlayerPlayingStream);
                    break;
                case 205:
                case 206:
                    setState(PlayerState.PlayerPausedStream);
                    break;

            }

        }
    };


    /**
     * The field is set before the listener runs, so a listener that calls getState sees the new
     * value.
     */
    public final void setState(PlayerState state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(FeedStreamPlayer.this, state);
        }
    }
}
