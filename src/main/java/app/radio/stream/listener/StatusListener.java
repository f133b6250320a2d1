package app.radio.stream.listener;

import app.radio.stream.StreamPlayer;

/** Told when playback fails for good, with the player's error type and detail. */
public interface StatusListener {
    /**
     * type and extra are numbers from the player's own error scheme, not PlayerState values.
     */
    void onError(StreamPlayer player, int type, int extra);
}
