/*
 * Wraps an ExoPlayer instance as a radio player for numbered channels, whose HLS address comes
 * from a background server lookup, and for plain URLs, which are treated as live streams, preview
 * clips or files. Each play request first asks for audio focus, takes Wi-Fi and partial wake
 * locks, sets the stream and preview mode flags and reports a starting state. The nested analytics
 * listener then turns ExoPlayer state changes into PlayerState values through updateState, retries
 * errors up to five times per clock minute, and hands ID3 text metadata to the buffer listener
 * through the handler. release stops playback but keeps the ExoPlayer for reuse, while
 * releasePlayer frees it and clears the field, so releasePlayer has to be the last call.
 */
package app.radio.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import androidx.media.AudioAttributesCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import androidx.media.AudioFocusRequestCompat;

import app.player.util.AudioFocusManager;
import app.radio.stream.RadioPlayer;
import app.radio.stream.StreamPlayer;
import app.radio.stream.listener.BufferListener;
import app.radio.stream.listener.ErrorListener;
import app.radio.stream.listener.EventListener;
import app.radio.stream.listener.InfoListener;
import app.radio.stream.listener.StatusListener;
import app.radio.stream.listener.TrackListener;
import app.radio.stream.source.ChannelSource;
import app.radio.stream.source.StreamSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExoRadioPlayer extends StreamPlayer implements RadioPlayer {
    private static final String TAG = "Exo";

    /**
     * Created on first use by acquireLocks and set non-reference-counted, so a single release
     * drops it however many times play or resume acquired it.
     */
    public WifiManager.WifiLock wifiLock = null;
    public PowerManager.WakeLock wakeLock;
    // Last text metadata received from the stream
    public String lastMetadata = null;

    /**
     * Used to reach the Wi-Fi and power services and to build the ExoPlayer.
     */
    public Context context;

    /**
     * URL last given to playUrl; playChannel sets it to null. resume and the error retry in stream
     * mode read it to decide how to restart.
     */
    public String currentUrl;

    /**
     * Channel last played, or -1 after playUrl. The error retry replays a channel only when it is
     * above zero, and resume treats -1 as URL mode.
     */
    public int channelId;

    /**
     * True for live HLS playback (channels and URLs ending in /playlist.m3u8). It picks the stream
     * family of states and makes errors restart the whole request instead of calling retry.
     */
    public boolean streamMode;

    /**
     * True only for URLs containing /clips/. The play methods never leave it true at the same time
     * as streamMode.
     */
    public boolean previewMode;

    /**
     * Set only when ExoPlayer reaches READY with playWhenReady on, and cleared on ENDED; isReady
     * also needs a non-null player.
     */
    public boolean ready = false;
    /**
     * Together with position, the last values sent to the progress listener. Both start at -1 so
     * that the first update normally differs and is reported.
     */
    public long duration = -1;
    public long position = -1;
    // Exo player
    public SimpleExoPlayer player;
    /**
     * Last state passed to updateState; seekTo reads it to tell whether a file or preview is
     * paused.
     */
    public PlayerState playerState = PlayerState.NoPlayer;

    /**
     * Built without a looper argument, so it binds to the looper of the thread running the
     * constructor, which must have one. Metadata delivery and position polling run on it.
     */
    public Handler handler = new Handler();
    /**
     * Registered with the ExoPlayer in initPlayer and removed in releasePlayer.
     */
    public EventLogger eventLogger;
    /**
     * Most recent server lookup. A finished lookup starts playback only while it is still this
     * task, so a newer request or release, which sets this field to null, makes older results be
     * dropped.
     */
    public PlaylistTask playlistTask;
    public InfoListener stateListener;
    public BufferListener bufferListener;

    public AudioFocusManager audioFocus;
    public AudioFocusRequestCompat focusRequest;

    public TrackListener trackListener;
    public StatusListener statusListener;
    public EventListener progressListener;

    /**
     * Errors retried within the current clock minute; the retry cap is five.
     */
    public int retryCount = 0;
    /**
     * Time of the last retry or reset, compared by minute. Date(0) means no retry has happened for
     * the current request.
     */
    public Date lastRetryDate = new Date(0);
    /**
     * Milliseconds to seek to once a file first reaches READY; -1 means no seek. Only file mode
     * uses it, not streams or previews.
     */
    public int pendingSeekPosition = -1;

    /**
     * Builds a focus request for media use and music content, whose change listener comes from
     * AudioFocusManager, then creates the ExoPlayer. The request is reused by every play, resume
     * and release call.
     */
    public ExoRadioPlayer(Context context) {
        super(context);
        this.context = context;
        this.eventLogger = new EventLogger();
        new WeakHandler(this);
        streamMode = false;
        previewMode = false;
        this.audioFocus = new AudioFocusManager(context);
        AudioAttributesCompat attributes = new AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .build();
        this.focusRequest = new AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocus.createFocusListener(this))
                .setAudioAttributes(attributes)
                .build();

        initPlayer();
    }

    /**
     * Same setup as the one-argument constructor, but stores the pending seek first. The first
     * READY in file mode then seeks there and clears it.
     */
    public ExoRadioPlayer(Context context, int pendingSeekPosition) {
        super(context);
        this.context = context;
        this.pendingSeekPosition = pendingSeekPosition;
        this.eventLogger = new EventLogger();
        new WeakHandler(this);
        streamMode = false;
        previewMode = false;
        this.audioFocus = new AudioFocusManager(context);
        AudioAttributesCompat attributes = new AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .build();
        this.focusRequest = new AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocus.createFocusListener(this))
                .setAudioAttributes(attributes)
                .build();

        initPlayer();
    }


    /**
     * Progressive, non-adaptive source over HTTP, used for preview clips and plain files.
     */
    public final MediaSource buildDefaultMediaSource(Uri uri) {
        // This is the MediaSource representing the media to be played.
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory("ua");
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Used by playUrl for URLs ending in /playlist.m3u8. Channel playback builds its own HLS
     * source in PlaylistTask.
     */
    public final MediaSource buildHlsMediaSource(Uri uri) {
        // This is the MediaSource representing the media to be played.
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory();
        return new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    // Looks up the stream server in the background, then starts the HLS stream on it
    public class PlaylistTask extends AsyncTask<String, Void, String> {


        /**
         * Holds the locator template with %s until onPostExecute replaces it with the full stream
         * URL.
         */
        public String lastStreamUrl = "";

        /**
         * strings[0] is the lookup base URL and strings[1] the locator template. The lookup runs
         * off the main thread, starting at attempt 1 of the fallback chain.
         */
        @Override
        public String doInBackground(String... strings) {

            lastStreamUrl = strings[1];
            return fetchServerUrl(strings[0], 1);
        }

        @Override
        public void onPostExecute(String serverUrl) {
            Uri uri = Uri.parse(lastStreamUrl = String.format(lastStreamUrl, serverUrl));
            // The player may have been released, or stopped, while the lookup ran in the
            // background. In that case the result is dropped.
            if (player != null && playlistTask == this) {
                // This is the MediaSource representing the media to be played.

                DefaultHttpDataSourceFactory dataSourceFactory =
                        new DefaultHttpDataSourceFactory();
                HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                player.setMediaSource(mediaSource);
                player.prepare();
            }
        }

        /**
         * Cancelling a lookup frees the whole ExoPlayer, not just this request.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            releasePlayer();
        }
    }

    /**
     * Gets every analytics callback from the ExoPlayer. Most only log; onPlayerError, onMetadata
     * and onPlayerStateChanged drive retries, metadata delivery and the player state.
     */
    public class EventLogger implements AnalyticsListener {

        @Override
        public void onVolumeChanged(EventTime eventTime, float volume) {
            Log.d(TAG, "onVolumeChanged " + volume);
        }


        @Override
        public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.d(TAG, "onTracksChanged " + trackGroups + " " + trackSelections);
        }


        @Override
        public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
            Log.d(TAG, "onSurfaceSizeChanged " + width + " " + height);
        }


        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
            Log.d(TAG, "onDroppedVideoFrames " + droppedFrames + " " + elapsedMs);
        }


        @Override
        public void onTimelineChanged(EventTime eventTime, int reason) {
            Log.d(TAG, "onTimelineChanged " + reason);
        }


        @Override
        public void onSeekStarted(EventTime eventTime) {
            Log.d(TAG, "onSeekStarted");
        }


        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object surface, long renderTimeMs) {
            Log.d(TAG, "onRenderedFirstFrame " + surface);
        }


        @Override
        public void onDecoderDisabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
            Log.d(TAG, "onDecoderDisabled " + trackType + " " + decoderCounters);
        }


        @Override
        public void onDrmSessionAcquired(EventTime eventTime) {
            Log.d(TAG, "onDrmSessionAcquired ");
        }

        @Override
        public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
            Log.d(TAG, "onAudioSessionId " + audioSessionId);
        }


        @Override
        public void onDrmKeysRemoved(EventTime eventTime) {
            Log.d(TAG, "onDrmKeysRemoved ");
        }


        /**
         * The retry window is a calendar minute, not a rolling sixty seconds. Errors at 10:00:59
         * and 10:01:00 are in different minutes, so the second one resets the count to zero.
         */
        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            Log.d(TAG, "ERROR: ");
            error.printStackTrace();
            //Will retry 5 times per minute
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            // Compares only the minute text. If the last retry was in an earlier minute, a new
            // window begins.
            if (!sdf.format(new Date()).equals(sdf.format(lastRetryDate))) {
                lastRetryDate = new Date();
                retryCount = 0;
            }
            // At most five retries per minute. The sixth error in the same minute, or a file not
            // found, falls through, releases the player and reports to the error listener.
            boolean notFound = error.getCause() instanceof HttpDataSource.InvalidResponseCodeException
                    && ((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode == 404;
            // The 404 check applies only outside stream mode. A stream that returns 404 is still
            // retried until the cap is reached.
            if (retryCount < 5 && (ExoRadioPlayer.this.streamMode || !notFound)) {
                retryCount++;
                lastRetryDate = new Date();

                // A stream is restarted from scratch. release keeps the current state, then the
                // channel or URL is replayed with isRetry true so the count and window survive the
                // replay.
                if(ExoRadioPlayer.this.streamMode){
                    release();
                    if(channelId > 0){
                        playChannel(channelId, true);
                    }
                    else if(currentUrl != null){
                        playUrl(currentUrl, true);
                    }
                }else {
                    //not a stream: retry
                    player.retry();
                }


                return;
            }

            // Giving up stops playback and abandons focus. The status listener is called directly,
            // so it has to be set before playback can fail.
            release();
            statusListener.onError(ExoRadioPlayer.this, error.type, error.rendererIndex);

        }


        @Override
        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
            Log.d(TAG, "onBandwidthEstimate " + totalLoadTimeMs + " " + totalBytesLoaded + " " + bitrateEstimate);
        }


        @Override
        public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            Log.d(TAG, "onVideoSizeChanged " + width + " " + height + " " + unappliedRotationDegrees + " " + pixelWidthHeightRatio);
        }


        @Override
        public void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format) {
            Log.d(TAG, "onDecoderInputFormatChanged " + trackType + " " + format);
        }


        @Override
        public void onSeekProcessed(EventTime eventTime) {
            Log.d(TAG, "onSeekProcessed");
        }


        @Override
        public void onDecoderInitialized(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
            Log.d(TAG, "onDecoderInitialized " + trackType + " " + initializationDurationMs);
        }


        @Override
        public void onPositionDiscontinuity(EventTime eventTime, int reason) {
            Log.d(TAG, "onPositionDiscontinuity " + reason);
        }


        @Override
        public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
            Log.d(TAG, "onDrmSessionManagerError " + error);
        }


        @Override
        public void onDrmSessionReleased(EventTime eventTime) {
            Log.d(TAG, "onDrmSessionReleased ");
        }


        @Override
        public void onDrmKeysRestored(EventTime eventTime) {
            Log.d(TAG, "onDrmKeysRestored ");
        }


        @Override
        public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
            Log.d(TAG, "onPlaybackParametersChanged " + playbackParameters);
        }


        @Override
        public void onLoadingChanged(EventTime eventTime, boolean isLoading) {
            Log.d(TAG, "onLoadingChanged " + isLoading);
        }


        @Override
        public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
            Log.d(TAG, "onAudioUnderrun " + bufferSize + " " + bufferSizeMs + " " + elapsedSinceLastFeedMs);
        }


        @Override
        public void onDecoderEnabled(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
            Log.d(TAG, "onDecoderEnabled " + trackType + " " + decoderCounters);
        }


        /**
         * Only ID3 text frames count. A value equal to the last stored one is skipped, so a
         * repeated title is delivered once. If the last stored value is "A" and frames "A" and "B"
         * arrive, only "B" triggers a delivery.
         */
        @Override
        public void onMetadata(EventTime eventTime, Metadata metadata) {
            for (int i = 0; i < metadata.length(); i++) {
                Metadata.Entry entry = metadata.get(i);
                if (entry instanceof TextInformationFrame) {
                    TextInformationFrame frame = (TextInformationFrame) entry;

                    if(lastMetadata == null || !lastMetadata.equals(frame.value)){
                        lastMetadata = frame.value;
                        notifyMetadataChanged();
                    }

                }
            }
        }


        /**
         * Turns ExoPlayer states into PlayerState values based on the mode flags. READY counts
         * only with playWhenReady on, so a paused player reaching READY keeps the paused state set
         * by pauseStream.
         */
        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            String stateString;
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    if(ExoRadioPlayer.this.streamMode){
                        ExoRadioPlayer.this.updateState(PlayerState.PlayerBufferingStream);
                    }
                    else if(ExoRadioPlayer.this.previewMode){
                        ExoRadioPlayer.this.updateState(PlayerState.PlayerBufferingPreview);
                    }
                    else {
                        ExoRadioPlayer.this.updateState(PlayerState.PlayerBufferingFile);
                    }
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                case Player.STATE_ENDED:
                    // Reports the final position before the state is cleared. updatePosition sees
                    // ENDED and schedules no further ticks.
                    ExoRadioPlayer.this.updatePosition();
                    ExoRadioPlayer.this.ready = false;
                    ExoRadioPlayer.this.updateState(PlayerState.NoPlayer);
                    if(ExoRadioPlayer.this.trackListener != null)
                        ExoRadioPlayer.this.trackListener.onCompletion(ExoRadioPlayer.this);

                    stateString = "ExoPlayer.STATE_ENDED     -";
                    break;
                case Player.STATE_IDLE:
                    stateString = "ExoPlayer.STATE_IDLE      -";
                    break;
                case Player.STATE_READY:
                    if (playWhenReady) {
                        ExoRadioPlayer.this.ready = true;

                        if(ExoRadioPlayer.this.streamMode){
                            ExoRadioPlayer.this.updateState(PlayerState.PlayerPlayingStream);
                        }
                        else if(ExoRadioPlayer.this.previewMode){
                            ExoRadioPlayer.this.updateState(PlayerState.PlayerPlayingPreview);
                            // Starts the position polling loop; each tick schedules the next one
                            // while the player is buffering or ready.
                            updatePosition();
                        }
                        else {
                            // playerState is still the buffering or starting file state here, so
                            // seekTo only seeks and does not call resume. Resetting to -1 stops
                            // later READY events from seeking again.
                            if(pendingSeekPosition > -1){
                                seekTo(pendingSeekPosition);
                                pendingSeekPosition = -1;
                            }
                            ExoRadioPlayer.this.updateState(PlayerState.PlayerPlayingFile);
                            updatePosition();
                        }
                    }
                    stateString = "ExoPlayer.STATE_READY     -";
                    break;
                default:
                    stateString = "UNKNOWN_STATE             -";

                    break;
            }


            Log.d(TAG, "changed state to " + stateString
                    + " playWhenReady: " + playWhenReady);
        }


        @Override
        public void onDrmKeysLoaded(EventTime eventTime) {
            Log.d(TAG, "onDrmKeysLoaded ");
        }


    }

    /**
     * Holds the player weakly so a queued message does not keep it alive. Messages are only
     * logged, and only while the player still exists.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<ExoRadioPlayer> owner;

        public WeakHandler(ExoRadioPlayer target) {
            owner = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {

            final ExoRadioPlayer player = owner.get();
            if (player == null) {
                return;
            }

            Log.d(TAG, "msg: " + msg.toString());
        }
    }

    /**
     * Sends a GET to baseUrl, follows 301, 302 and 303 redirects by hand, and reads the body into
     * one string. An empty result moves on to the next of up to three rewritten host names, with
     * attempt counting 1 to 4, and then to a fixed default host. Any "redirect=" text is removed
     * from the result.
     */
    public final String fetchServerUrl(String baseUrl, int attempt) {

        String serverUrl;
        StringBuilder response = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {

            urlConnection =
                    (HttpURLConnection) new URL(baseUrl).openConnection();
            urlConnection.setRequestProperty("User-agent", "Apache-HttpClient/Unavailable (Java 1.4)");
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            // Read timeout is 1 s and connect timeout 10 s. A slow body read counts as a failure
            // and can leave the result empty.
            urlConnection.setReadTimeout(1000);
            urlConnection.setConnectTimeout(10000);

            //Connect the connection
            int responseCode = urlConnection.getResponseCode();
            boolean redirect = false;
            //If  redirect, get new location
            if (responseCode != HttpURLConnection.HTTP_OK) {
                redirect = (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER);
            }
            while (redirect) {
                // baseUrl is overwritten with each Location, so a later fallback attempt rewrites
                // the redirected URL and not the one first given.
                baseUrl = urlConnection.getHeaderField("Location");
                urlConnection.disconnect();

                urlConnection =
                        (HttpURLConnection) new URL(baseUrl).openConnection();
                urlConnection.setRequestProperty("User-agent", "Apache-HttpClient/Unavailable (Java 1.4)");
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
                urlConnection.setReadTimeout(1000);
                urlConnection.setConnectTimeout(10000);

                urlConnection.connect();
                responseCode = urlConnection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    redirect = (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_SEE_OTHER);
                } else {
                    redirect = false;
                }
            }

            //get the InputStream from the connection
            try {
                // For an error status, getInputStream throws. The exception is caught here and
                // leaves response empty, which sends control into the fallback chain below.
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                String inputLine;
                // Lines are joined with no separator, so a body of "redirect=S" followed by a
                // newline becomes "redirect=S".
                while ((inputLine = r.readLine()) != null) {
                    response.append(inputLine);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            serverUrl = response.toString();
        } catch (IOException e) {
            Log.e(TAG, "serverUrl - " + baseUrl);
            e.printStackTrace();
            serverUrl = response.toString();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        // No answer: try the next load balancer host, then fall back to a default server
        if (serverUrl.isEmpty() && attempt == 1) {
            serverUrl = fetchServerUrl(baseUrl.replace("wowza3", "wowza4").replace("wowza7", "wowza8"), 2);

        } else if (serverUrl.isEmpty() && attempt == 2) {
            serverUrl = fetchServerUrl(baseUrl.replace("wowza4", "wowza5").replace("wowza8", "wowza7"), 3);

        } else if (serverUrl.isEmpty() && attempt == 3) {
            serverUrl = fetchServerUrl(baseUrl.replace("wowza5", "wowza6").replace("wowza7", "wowza8"), 4);

        } else if (serverUrl.isEmpty()) {
            // From attempt 4 onward an empty result is replaced with a fixed default, chosen by
            // which host the last URL named.
            if (baseUrl.contains("wowza8"))
                serverUrl = "redirect=wowza7.radio.example";
            else
                serverUrl = "redirect=wowza3.radio.example";
        }
        // Removes the prefix wherever it appears: "redirect=S" gives "S", and a body without the
        // prefix comes back unchanged.
        return serverUrl.replace("redirect=", "");
    }

    /**
     * Called on every play and resume. Because the locks are not reference-counted and are only
     * acquired when not held, repeated calls keep one hold each, which one releaseLocks call ends.
     */
    public final void acquireLocks() {
        WifiManager wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        if (wifiLock == null) {
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Exo");
        }
        wifiLock.setReferenceCounted(false);

        if (!wifiLock.isHeld())
            wifiLock.acquire();


        PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Exo::MyWakelockTag");
        }
        wakeLock.setReferenceCounted(false);
        if (!wakeLock.isHeld())
            wakeLock.acquire();

    }


    /**
     * playWhenReady is on from the start, so each prepare begins playback as soon as the source is
     * ready.
     */
    public final void initPlayer() {

        player = new SimpleExoPlayer.Builder(this.context).build();
        player.setPlayWhenReady(true);
        player.addAnalyticsListener(eventLogger);
    }

    /**
     * Runs on the handler thread. It reads lastMetadata when it runs, so several posts made in a
     * row deliver the newest value.
     */
    public void deliverMetadata() {
        if(bufferListener != null && lastMetadata != null){
            bufferListener.onMetadataReceived(lastMetadata);
        }
    }

    /**
     * If focus is refused, nothing changes: no state, mode or lock update. An unknown channel
     * number keeps the first template. The stream URL is not known until the background lookup
     * returns.
     */
    public void playChannel(int channel, boolean isRetry) {
        if (audioFocus == null || !audioFocus.requestFocus(focusRequest)) {
            return;
        }
        player.setPlayWhenReady(true);
        acquireLocks();
        streamMode = true;
        previewMode = false;
        updateState(PlayerState.PlayerStartingStream);
        channelId = channel;
        currentUrl = null;

        String streamLocator = "http://%s/comercial/smil:comercial.smil/playlist.m3u8";
        String streamRequestBaseUrl = "http://wowza3.radio.example/loadbalancer";
        switch (channel) {
            case 11:
                streamLocator = "http://%s/comercial/smil:comercial.smil/playlist.m3u8";
                break;
            case 15:
                streamLocator = "http://%s/cidade/smil:cidade.smil/playlist.m3u8";
                break;
            case 30:
                streamLocator = "http://%s/m80/smil:m80.smil/playlist.m3u8";
                break;
            case 31:
                streamLocator = "http://%s/vodafone/smil:vodafone.smil/playlist.m3u8";
                break;
            case 32:
                streamLocator = "http://%s/smooth/smil:smooth.smil/playlist.m3u8";
                break;
            case 33:
                streamLocator = "http://%s/m8060/m8060.stream/playlist.m3u8";
                break;
            case 34:
                streamLocator = "http://%s/m8070/m8070.stream/playlist.m3u8";
                break;
            case 35:
                streamLocator = "http://%s/m8080/m8080.stream/playlist.m3u8";
                break;
            case 36:
                streamLocator = "http://%s/m8090/m8090.stream/playlist.m3u8";
                break;
            case 37:
                streamLocator = "http://%s/smoblues/smoblues.stream/playlist.m3u8";
                break;
            case 38:
                streamLocator = "http://%s/smobossa/smobossa.stream/playlist.m3u8";
                break;
            case 39:
                streamLocator = "http://%s/m80indie/m80indie.stream/playlist.m3u8";
                break;
            case 40:
                streamLocator = "http://%s/m80dance/m80dance.stream/playlist.m3u8";
                break;
            case 41:
                streamLocator = "http://%s/m80pop/m80pop.stream/playlist.m3u8";
                break;
            case 42:
                streamLocator = "http://%s/m80nacional/m80nacional.stream/playlist.m3u8";
                break;
            case 43:
                streamLocator = "http://%s/m80rock/m80rock.stream/playlist.m3u8";
                break;
            case 44:
                streamLocator = "http://%s/m80soul/m80soul.stream/playlist.m3u8";
                break;
            case 47:
                streamLocator = "http://%s/m80ballads/m80ballads.stream/playlist.m3u8";
                break;
            case 53:
                streamLocator = "http://%s/rcdance/rcdance.stream/playlist.m3u8";
                break;
            case 54:
                streamLocator = "http://%s/rclatina/rclatina.stream/playlist.m3u8";
                break;
            case 55:
                streamLocator = "http://%s/rcrock/rcrock.stream/playlist.m3u8";
                break;
            case 56:
                streamLocator = "http://%s/smoothsoul/smoothsoul.stream/playlist.m3u8";
                break;
            case 57:
                streamLocator = "http://%s/rchit/rchit.stream/playlist.m3u8";
                break;
            case 58:
                streamLocator = "http://%s/rcfunk/rcfunk.stream/playlist.m3u8";
                break;
            case 59:
                streamLocator = "http://%s/cidhiphop/cidhiphop.stream/playlist.m3u8";
                break;
            case 63:
                streamLocator = "http://%s/smovocaljazz/smovocaljazz.stream/playlist.m3u8";
                break;
            case 64:
                streamLocator = "http://%s/rctuga/rctuga.stream/playlist.m3u8";
                break;
            case 65:
                streamLocator = "http://%s/rcsoft/rcsoft.stream/playlist.m3u8";
                break;
            case 67:
                streamLocator = "http://%s/smojazz/smojazz.stream/playlist.m3u8";
                break;
            case 68:
                streamLocator = "http://%s/rcbest2000/rcbest2000.stream/playlist.m3u8";
                break;
            case 69:
                streamLocator = "http://%s/rcbest90/rcbest90.stream/playlist.m3u8";
                break;
            case 70:
                streamLocator = "http://%s/rcxmas/rcxmas.stream/playlist.m3u8";
                break;
            case 71:
                streamLocator = "http://%s/smocjazz/smocjazz.stream/playlist.m3u8";
                break;
            case 72:
                streamLocator = "http://%s/smocool/smocool.stream/playlist.m3u8";
                break;
            case 73:
                streamLocator = "https://%s/rcbrasil/rcbrasil.stream/playlist.m3u8";
                break;
            case 75:
                streamLocator = "https://%s/m80disco/m80disco.stream/playlist.m3u8";
                break;
            case 76:
                streamLocator = "https://%s/rckids/rckids.stream/playlist.m3u8";
                break;
            case 78:
                streamLocator = "https://%s/cidlatina/cidlatina.stream/playlist.m3u8";
                break;
            default:
        }


        // A fresh request opens a new retry window. Retries pass true so the five-per-minute cap
        // counts across replays.
        if (!isRetry) {
            retryCount = 0;
            lastRetryDate = new Date(0);
        }
        // Replacing the task means a lookup still running from an earlier request finds it is no
        // longer current and drops its result.
        playlistTask = new PlaylistTask();
        // Channels above 32 use the second lookup host; for example, 33 uses the second host and
        // 32 the first. The fallback chain in fetchServerUrl starts from that host.
        if (channel > 32)
            streamRequestBaseUrl = "http://wowza7.radio.example/loadbalancer";
        else
            streamRequestBaseUrl = "http://wowza3.radio.example/loadbalancer";
        playlistTask.execute(streamRequestBaseUrl, streamLocator);
    }

    /**
     * Sorts the URL by its text, and the first match wins. A URL ending in /playlist.m3u8 is a
     * live HLS stream; otherwise one containing /clips/ is a progressive preview; anything else is
     * a progressive file. So ".../clips/playlist.m3u8" counts as a stream.
     */
    public void playUrl(String url, boolean isRetry) {
        if (audioFocus == null || !audioFocus.requestFocus(focusRequest)) {
            return;
        }

        player.setPlayWhenReady(true);
        // -1 marks URL mode for resume and for the error retry.
        channelId = -1;
        currentUrl = url;


        acquireLocks();
        MediaSource mediaSource = null;
        if (url.endsWith("/playlist.m3u8")) {
            streamMode = true;
            previewMode = false;
            updateState(PlayerState.PlayerStartingStream);
            mediaSource =
                    buildHlsMediaSource(Uri.parse(url));
        } else if (url.contains("/clips/")) {
            previewMode = true;
            streamMode = false;
            updateState(PlayerState.PlayerStartingPreview);
            mediaSource = buildDefaultMediaSource(Uri.parse(url));
        } else {
            previewMode = streamMode = false;
            updateState(PlayerState.PlayerStartingFile);
            mediaSource = buildDefaultMediaSource(Uri.parse(url));
        }


        if (!isRetry) {
            retryCount = 0;
            lastRetryDate = new Date(0);
        }
        // Replaces any current source. Since playWhenReady is on, prepare starts playback once the
        // source is ready.
        player.setMediaSource(mediaSource);
        player.prepare();


    }

    @Override
    public boolean isReady() {
        return player != null && ready;
    }

    @Override
    public PlayerState getState() {
        return playerState;
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /**
     * The paused state is set here at once. The READY callback with playWhenReady off does not
     * change it.
     */
    @Override
    public void pauseStream() {
        // The locks are let go for the pause; resume takes them again.
        releaseLocks();
        player.setPlayWhenReady(false);
        if (streamMode)
            updateState(PlayerState.PlayerPausedStream);
        else if (previewMode) {
            updateState(PlayerState.PlayerPausedPreview);
        } else {
            updateState(PlayerState.PlayerPausedFile);
        }

    }

    @Override
    public void load(String url) {
        playUrl(url, false);
    }

    /**
     * Only channel sources are played; other StreamSource types are ignored. An id above zero goes
     * through the channel lookup, and any other id plays the item's URL.
     */
    @Override
    public void playItem(StreamSource item) {
        if (item instanceof ChannelSource) {
            ChannelSource m = (ChannelSource) item;
            if (m.getId() > 0) {
                playChannel(m.getId(), false);
            } else {
                playUrl(m.getUrl(), false);
            }
        }
    }

    /**
     * release() keeps the current state and release(true) sets NoPlayer. stop(true) clears the
     * media, but the ExoPlayer instance stays usable for the next play call.
     */
    @Override
    public void release(boolean... clearState) {
        // A server lookup still running no longer starts the stream.
        playlistTask = null;
        releaseLocks();
        player.stop(true);
        if (clearState.length >= 1 && clearState[0]) {
            updateState(PlayerState.NoPlayer);
        }
        audioFocus.abandonFocus(focusRequest);
    }

    /**
     * Needs focus again and takes the locks again. Live HLS, meaning any channel or a URL ending
     * in /playlist.m3u8, is sought to 0 before resuming, while files and previews continue from
     * where they paused. The new state comes from the READY callback, not from here.
     */
    @Override
    public void resume() {
        if (audioFocus == null || !audioFocus.requestFocus(focusRequest)) {
            return;
        }
        acquireLocks();
        if(channelId == -1){
            if(currentUrl != null && currentUrl.endsWith("/playlist.m3u8"))
                player.seekTo(0);
        }
        else{
            player.seekTo(0);
        }

        player.setPlayWhenReady(true);
    }

    /**
     * Together with play and stop, this does nothing once releasePlayer has cleared the player.
     */
    @Override
    public void pause() {
        if (player != null) pauseStream();
    }

    @Override
    public void play() {
        if (player != null) resume();
    }

    @Override
    public void stop() {
        if (player != null) release();
    }

    /**
     * Frees the ExoPlayer and locks if the object is garbage collected without an explicit
     * releasePlayer.
     */
    @Override
    public void finalize() {
        this.releasePlayer();
    }

    /**
     * Seeking while a file or preview is paused also resumes it, which asks for focus again.
     */
    @Override
    public void seekTo(int ms) {
        player.seekTo(ms);
        if(playerState == PlayerState.PlayerPausedFile || playerState == PlayerState.PlayerPausedPreview){
            resume();
        }
    }

    @Override
    public void setErrorListener(ErrorListener callback) {
    }

    @Override
    public void setTrackListener(TrackListener listener) {
        trackListener = listener;
    }

    @Override
    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    @Override
    public void setBufferListener(BufferListener listener) {
        bufferListener = listener;
    }

    @Override
    public void setEventListener(EventListener listener) {
        progressListener = listener;
    }

    @Override
    public void setInfoListener(InfoListener listener) {
        stateListener = listener;
    }

    public void notifyMetadataChanged() {
        // deliverMetadata runs on the handler's thread rather than the analytics callback, so the
        // buffer listener is always called from that looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverMetadata();
            }
        });
    }


    /**
     * Stores the state, then notifies the info listener on the calling thread. That can be the
     * analytics callback thread or the thread running a play call.
     */
    public final void updateState(PlayerState playerState) {
        this.playerState = playerState;
        if (stateListener != null)
            stateListener.onStateChanged(this, playerState);
    }

    /**
     * Removes the analytics listener before release so no callback arrives afterwards. The player
     * field is null after this, so only pause, play and stop are still guarded.
     */
    public final void releasePlayer() {
        releaseLocks();
        if (player != null) {
            player.removeAnalyticsListener(eventLogger);
            player.release();

            player = null;
        }
        audioFocus.abandonFocus(focusRequest);
    }

    /**
     * Can run before any lock was made, for example when release comes before the first play; it
     * then only logs.
     */
    public final void releaseLocks() {
        if (wifiLock == null) {
            Log.w(TAG, "#releaseLock mWifiLock was not created previously");
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        if (wakeLock == null) {
            Log.w(TAG, "#releaseLock wakeLock was not created previously");
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }


    /**
     * One shared instance, so removeCallbacks in updatePosition can cancel the pending tick.
     */
    public final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            updatePosition();
        }
    };

    /**
     * Removes any pending tick first, so at most one is queued. It reports progress only when
     * position or duration changed, casting both to int milliseconds, and reschedules itself while
     * the player is buffering or ready.
     */
    public final void updatePosition() {


        handler.removeCallbacks(positionUpdater);
        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();
        int state = player == null ? Player.STATE_IDLE : player.getPlaybackState();

        // Keeps the reported position within the duration: 61000 with a duration of 60000 is
        // reported as 60000.
        if (position > duration) {
            position = duration;
        }

        if (this.duration != duration || this.position != position) {
            this.position = position;
            this.duration = duration;
            if (progressListener != null)
                progressListener.onProgress((int) position, (int) duration);
        }


        // Schedule an updated if necessary.
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED) {
            // While buffering it polls every 450 ms. While playing it waits for the next 450 ms
            // step of the position, but at least 200 ms. At position 1000 the remainder is 100, so
            // the delay is 350. At 1300 the remainder is 400, giving 50, which is under 200, so
            // the delay becomes 500.
            long delayMs = 450;
            if (state == Player.STATE_READY && player.getPlayWhenReady()) {
                long timeUntilNextStepMs = 450 - (position % 450);
                if ((timeUntilNextStepMs < 200)) timeUntilNextStepMs += 450;
                delayMs = timeUntilNextStepMs;
            }
            handler.postDelayed(positionUpdater, delayMs);
        }
    }
}
