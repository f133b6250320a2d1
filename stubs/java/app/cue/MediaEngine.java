package app.cue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the streaming engine of a vendor's SDK that no registry serves. It plays nothing:
 * its calls drive the state codes the app reads (201 starting, 203 playing, 205 paused, 204
 * stopped, 200 released) and, once playing, one cue with the station it was given, all on the
 * main looper as the engine reports them.
 */
public class MediaEngine extends PlaybackSession {
    public final Bundle settings;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public StateCallback stateCallback;
    public MetadataCallback metadataCallback;
    public float volume = 1f;

    public MediaEngine(Context context, Bundle settings) {
        this.settings = settings;
    }

    public void setStateCallback(StateCallback callback) {
        stateCallback = callback;
    }

    public void setMetadataCallback(MetadataCallback callback) {
        metadataCallback = callback;
    }

    public void play() {
        report(201);
        report(203);
        handler.post(() -> {
            if (metadataCallback != null) {
                Bundle cue = new Bundle();
                cue.putString("cue_type", "track");
                cue.putString("cue_title", settings.getString("station_name"));
                cue.putString("track_artist_name", settings.getString("station_broadcaster"));
                metadataCallback.onMetadata(this, cue);
            }
        });
    }

    public void pause() {
        report(205);
    }

    public void stop() {
        report(204);
    }

    public void release() {
        report(200);
        stateCallback = null;
        metadataCallback = null;
    }

    public void seekTo(int position) {
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** The engine reports no errors of its own. */
    public int getErrorCode() {
        return 0;
    }

    private void report(int state) {
        StateCallback callback = stateCallback;
        handler.post(() -> {
            if (callback != null) callback.onStateChanged(this, state);
        });
    }
}
