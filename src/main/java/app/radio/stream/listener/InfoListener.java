package app.radio.stream.listener;

import app.radio.player.PlayerState;
import app.radio.stream.StreamPlayer;

/** Told of every state change of the player. */
public interface InfoListener {
    /**
     * The player comes with the state, so a receiver can tell which player changed.
     */
    void onStateChanged(StreamPlayer player, PlayerState state);
}
