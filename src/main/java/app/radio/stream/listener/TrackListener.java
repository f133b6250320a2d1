package app.radio.stream.listener;

import app.radio.stream.StreamPlayer;

/** Told when a file or clip has played to its end. */
public interface TrackListener {
    /**
     * Only the end of playback is reported here; failures go to StatusListener.
     */
    void onCompletion(StreamPlayer player);
}
