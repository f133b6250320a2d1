package app.radio.stream;

import android.content.Context;

import app.radio.player.PlayerState;
import app.radio.stream.listener.BufferListener;
import app.radio.stream.listener.ErrorListener;
import app.radio.stream.listener.EventListener;
import app.radio.stream.listener.InfoListener;
import app.radio.stream.listener.StatusListener;
import app.radio.stream.listener.TrackListener;
import app.radio.stream.source.StreamSource;

/**
 * A player that StationPlayer drives: one per source, with the listeners StationPlayer hands on.
 */
public abstract class StreamPlayer {
    public final Context baseContext;

    public StreamPlayer(Context context) {
        this.baseContext = context;
    }

    public abstract PlayerState getState();

    public abstract void setVolume(float volume);

    public abstract void pauseStream();

    /** Plays a URL; only players that read plain URLs offer it. */
    public void load(String url) {
        // Players that take only StreamSource items keep this default, so calling load on them
        // throws.
        throw new UnsupportedOperationException("this player plays sources only");
    }

    public abstract void playItem(StreamSource source);

    /** Stops playback and gives up the locks and audio focus. */
    public abstract void release(boolean... options);

    /**
     * resume continues after pauseStream. A focus loss pauses the player, but focus coming back
     * never calls resume.
     */
    public abstract void resume();

    /**
     * ms is in milliseconds, the same unit as EventListener's position and the bottom bar's seek
     * bar.
     */
    public abstract void seekTo(int ms);

    @Override
    public abstract void finalize();

    public abstract void setErrorListener(ErrorListener listener);

    public abstract void setTrackListener(TrackListener listener);

    public abstract void setStatusListener(StatusListener listener);

    public abstract void setBufferListener(BufferListener listener);

    public abstract void setEventListener(EventListener listener);

    public abstract void setInfoListener(InfoListener listener);
}
