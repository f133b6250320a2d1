package app.radio.stream;

/** Controls of a player that plays stations and files. */
public interface RadioPlayer {
    /**
     * Unlike PlayerControl's isPlaying, this asks whether the player can play, not whether it is
     * playing.
     */
    boolean isReady();

    void play();

    void pause();

    void stop();
}
