package app.radio.stream;

/** Controls of a player that plays feed stations. */
public interface PlayerControl {
    boolean isPlaying();

    /**
     * play, pause and stop match RadioPlayer's, but this interface asks isPlaying where
     * RadioPlayer asks isReady.
     */
    void play();

    void pause();

    void stop();
}
